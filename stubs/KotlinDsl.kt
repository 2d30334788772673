// Stand-in for Gradle's Kotlin DSL library, which no registry serves: the members that the script calls.
package org.gradle.kotlin.dsl

import org.gradle.api.DomainObjectCollection
import org.gradle.api.NamedDomainObjectProvider
import org.gradle.api.Project
import org.gradle.api.provider.Property
import org.gradle.plugin.use.PluginDependenciesSpec

fun <T> Property<T>.assign(value: T?) = set(value)

inline fun <reified T : Any> Project.configure(noinline configuration: T.() -> Unit) =
    extensions.configure(T::class.java, configuration)

operator fun <T> NamedDomainObjectProvider<T>.invoke(configuration: T.() -> Unit) = configure(configuration)

inline fun <reified S : Any> DomainObjectCollection<in S>.withType(noinline configuration: S.() -> Unit) =
    withType(S::class.java, configuration)

val PluginDependenciesSpec.java get() = id("org.gradle.java")
val PluginDependenciesSpec.jacoco get() = id("org.gradle.jacoco")
val PluginDependenciesSpec.pmd get() = id("org.gradle.pmd")
