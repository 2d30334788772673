/*
 * Checks what the org.anwait.java-conventions plugin sets up by building a fresh in-memory
 * ProjectBuilder project for each test and reading back its plugins, tasks and extensions. The
 * project helper runs a setup block before applying the plugin by id, so the version and extra
 * properties the block sets are already in place when the plugin configures the project.
 */
import gradle.kotlin.dsl.accessors._616a78909596c17a6c6419a722c89e66.*
import java.lang.reflect.InvocationTargetException
import org.gradle.api.*
import org.gradle.api.tasks.bundling.AbstractArchiveTask
import org.gradle.api.tasks.compile.JavaCompile
import org.gradle.api.tasks.testing.junitplatform.JUnitPlatformOptions
import org.gradle.testfixtures.ProjectBuilder
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Assumptions.assumeTrue
import org.junit.jupiter.api.Test
import org.owasp.dependencycheck.gradle.extension.DependencyCheckExtension

class ConventionsTest {
    /**
     * The default block sets version 1.2, which the manifest test expects; passing {} instead
     * leaves the version unset.
     */
    private fun project(setUp: Project.() -> Unit = { version = "1.2" }) = ProjectBuilder.builder().build().also {
        it.setUp()
        it.pluginManager.apply("org.anwait.java-conventions")
    }

    @Test
    fun appliesPlugins() {
        assertTrue(listOf("java", "jacoco", "pmd", "org.owasp.dependencycheck").all(project().pluginManager::hasPlugin))
    }

    @Test
    fun setsJava21WithAllLints() {
        val project = project()
        project.java { assertEquals(JavaVersion.VERSION_21, sourceCompatibility) }
        // Comparing to a list means exactly these two compile tasks, and no other, must carry the
        // flag.
        val linted = project.tasks.withType(JavaCompile::class.java).filter { "-Xlint:all" in it.options.compilerArgs }
        assertEquals(listOf("compileJava", "compileTestJava"), linted.map { it.name })
    }

    @Test
    fun addsManifestAndSourcesAndJavadocJars() {
        val tasks = project().tasks
        val jar = tasks.jar.get()
        // Keeping only keys that start with Impl ignores any other manifest attributes that the
        // plugin or Gradle adds.
        assertEquals(mapOf("Implementation-Title" to jar.archiveBaseName.get(), "Implementation-Version" to "1.2"),
            jar.manifest.attributes.filterKeys { it.startsWith("Impl") })
        assertTrue("sourcesJar" in tasks.names && "javadocJar" in tasks.names)
    }

    @Test
    fun leavesVersionOutOfManifestWithoutVersion() {
        val attributes = project {}.tasks.jar.get().manifest.attributes
        assertTrue("Implementation-Title" in attributes && "Implementation-Version" !in attributes)
    }

    @Test
    fun makesArchivesReproducible() {
        val archives = project().tasks.withType(AbstractArchiveTask::class.java)
        // The archive tasks that both drop file timestamps and keep a reproducible file order must
        // be exactly these three.
        assertEquals(listOf("jar", "javadocJar", "sourcesJar"), archives.filter { !it.isPreserveFileTimestamps && it.isReproducibleFileOrder }.map { it.name })
    }

    @Test
    fun runsTestsOnJUnitPlatformFailingFastThenReports() {
        val tasks = project().tasks
        // Fully qualified because Test in this file names the JUnit annotation.
        val test = tasks.getByName("test") as org.gradle.api.tasks.testing.Test
        assertInstanceOf(JUnitPlatformOptions::class.java, test.options)
        assertTrue(test.failFast)
        // The test task must be finalized by jacocoTestReport and by nothing else.
        assertEquals(setOf(tasks.jacocoTestReport.get()), test.finalizedBy.getDependencies(test))
    }

    @Test
    fun verifiesCoverageOnCheck() {
        val tasks = project().tasks
        val verification = tasks.jacocoTestCoverageVerification.get()
        assertEquals(1, verification.violationRules.rules.size)
        assertTrue(tasks.jacocoTestReport.get() in verification.taskDependencies.getDependencies(verification))
        assertTrue(verification in tasks.check.get().let { it.taskDependencies.getDependencies(it) })
    }

    @Test
    fun configuresDependencyCheck() {
        // Skipped, not failed, when NVD_API_KEY is set, since these checks expect the key to come
        // only from the nvdApiKey extra property.
        assumeTrue(System.getenv("NVD_API_KEY") == null)
        val check = project { extensions.extraProperties["nvdApiKey"] = "abc" }.extensions.getByType(DependencyCheckExtension::class.java)
        assertEquals("ALL", check.format.get())
        assertFalse(check.analyzers.assemblyEnabled.get())
        assertEquals("abc", check.nvd.apiKey.get())
        assertFalse(project().extensions.getByType(DependencyCheckExtension::class.java).nvd.apiKey.isPresent)
    }

    @Test
    fun reportsTheScriptsOwnFailure() {
        // Registering sourcesJar first makes applying the plugin fail, because the plugin
        // registers a task of that name too; the cause must be the script's own error, not a
        // reflection wrapper.
        val failure = assertThrows(Exception::class.java) { project { tasks.register("sourcesJar") } }
        assertFalse(failure.cause is InvocationTargetException)
    }
}
