/*
 * Configures a Java project entirely in the constructor. Its init block applies the java, jacoco,
 * pmd and OWASP dependency-check plugins, then sets options for compilation, packaging, testing,
 * coverage and dependency scanning. Test tasks are finalized by the coverage report, and coverage
 * verification depends on that report. The check task depends on verification, so running check
 * triggers this chain.
 */
import gradle.kotlin.dsl.accessors._616a78909596c17a6c6419a722c89e66.java
import gradle.kotlin.dsl.accessors._616a78909596c17a6c6419a722c89e66.jacocoTestCoverageVerification
import gradle.kotlin.dsl.accessors._616a78909596c17a6c6419a722c89e66.jacocoTestReport
import gradle.kotlin.dsl.accessors._616a78909596c17a6c6419a722c89e66.check
import gradle.kotlin.dsl.accessors._616a78909596c17a6c6419a722c89e66.jar

import kotlin.script.experimental.jvm.runCompiledScript

import org.gradle.api.Project
import org.gradle.api.tasks.bundling.AbstractArchiveTask
import org.gradle.api.tasks.compile.JavaCompile
import org.gradle.api.tasks.testing.Test
import org.gradle.kotlin.dsl.assign
import org.gradle.kotlin.dsl.configure
import org.gradle.kotlin.dsl.invoke
import org.gradle.kotlin.dsl.jacoco
import org.gradle.kotlin.dsl.java
import org.gradle.kotlin.dsl.pmd
import org.gradle.kotlin.dsl.withType
import org.gradle.kotlin.dsl.precompile.v1.PrecompiledProjectScript
import org.owasp.dependencycheck.gradle.extension.DependencyCheckExtension
import org.owasp.dependencycheck.reporting.ReportGenerator

/**
 * Precompiled [org_anwait_java_conventions.gradle.kts][Org_anwait_java_conventions_gradle] script plugin.
 *
 * @see Org_anwait_java_conventions_gradle
 */
public class Org_anwait_java_conventions_gradle(
    val target: Project, scriptReceiver: Project
) : PrecompiledProjectScript(target) {
    private val implicitReceiver: Project = scriptReceiver
    init {
        plugins {
            java
            jacoco
            pmd
            id("org.owasp.dependencycheck")
        }
        java {
            sourceCompatibility = org.gradle.api.JavaVersion.VERSION_21
            // Publishes a sources jar and a javadoc jar next to the main jar.
            withSourcesJar()
            withJavadocJar()
        }
        tasks.withType<JavaCompile> {
            // Turns on every javac lint warning. Nothing here adds -Werror, so the warnings are
            // reported but do not fail the build.
            options.compilerArgs.add("-Xlint:all")
        }
        tasks.jar {
            manifest {
                // The version entry is dropped when archiveVersion is unset, because filterValues
                // removes the null entry. In that case the manifest gets only
                // Implementation-Title.
                attributes(
                    mapOf(
                        "Implementation-Title" to archiveBaseName.get(),
                        "Implementation-Version" to archiveVersion.orNull
                    ).filterValues { it != null }
                )
            }
        }
        // A fixed entry order and zeroed timestamps let repeated builds produce identical
        // archives.
        tasks.withType<AbstractArchiveTask> {
            isPreserveFileTimestamps = false
            isReproducibleFileOrder = true
        }
        tasks.withType<Test> {
            useJUnitPlatform()
            // Stops the test run at the first failing test.
            setFailFast(true)
            // Always run the JaCoCo report after the tests
            finalizedBy(tasks.jacocoTestReport)
        }
        tasks.jacocoTestCoverageVerification {
            violationRules {
                rule { }
            }
            // Always create coverage report before checking coverage
            dependsOn(tasks.jacocoTestReport)
        }
        tasks.check {
            // Verify coverage is sufficient
            dependsOn(tasks.jacocoTestCoverageVerification)
        }
        configure<DependencyCheckExtension> {
            // Makes dependency-check write its report in every format it supports.
            format = ReportGenerator.Format.ALL.toString()
            // The environment variable takes precedence over the nvdApiKey project property. If
            // neither is set, the API key is left unconfigured.
            val nvdApiKey = System.getenv("NVD_API_KEY") ?: findProperty("nvdApiKey")?.toString()
            if (nvdApiKey != null) {
                nvd.apiKey = nvdApiKey
            }
            // Disable the .NET assembly analyzer
            analyzers.assemblyEnabled = false
        }
    }
    public companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Lets the compiled script run as a standalone program, passing the arguments through.
            runCompiledScript(Org_anwait_java_conventions_gradle::class.java, *args)
        }
    }
}
