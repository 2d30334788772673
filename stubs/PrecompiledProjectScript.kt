// Stand-in for Gradle's Kotlin DSL library, which no registry serves: the script's base class.
package org.gradle.kotlin.dsl.precompile.v1

import org.gradle.api.Project
import org.gradle.plugin.use.PluginDependenciesSpec
import org.gradle.plugin.use.PluginDependencySpec

open class PrecompiledProjectScript(target: Project) : Project by target {
    fun plugins(block: PluginDependenciesSpec.() -> Unit) =
        PluginDependenciesSpec { id -> pluginManager.apply(id); Requested }.block()

    private object Requested : PluginDependencySpec {
        override fun version(version: String?) = this
        // apply(false) is ignored: the id is applied anyway, unlike Gradle.
        override fun apply(apply: Boolean) = this
    }
}
