/*
 * Gives Kotlin callers typed shortcuts to the java extension and to the jar, check and JaCoCo
 * tasks, each found by its name. The task properties return providers from named(), so each task
 * is looked up lazily and get() yields it with the stated type.
 */
package gradle.kotlin.dsl.accessors._616a78909596c17a6c6419a722c89e66

import org.gradle.api.Action
import org.gradle.api.Project
import org.gradle.api.plugins.JavaPluginExtension
import org.gradle.api.tasks.TaskContainer
import org.gradle.jvm.tasks.Jar
import org.gradle.testing.jacoco.tasks.JacocoCoverageVerification
import org.gradle.testing.jacoco.tasks.JacocoReport

fun Project.java(configure: Action<JavaPluginExtension>) = extensions.configure("java", configure)

val TaskContainer.jar get() = named("jar", Jar::class.java)
/**
 * Untyped, so get() yields a plain Task.
 */
val TaskContainer.check get() = named("check")
val TaskContainer.jacocoTestReport get() = named("jacocoTestReport", JacocoReport::class.java)
val TaskContainer.jacocoTestCoverageVerification get() = named("jacocoTestCoverageVerification", JacocoCoverageVerification::class.java)
