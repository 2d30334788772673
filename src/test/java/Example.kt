// Does Gradle's part, and no more: applies the plugin by its id to a ProjectBuilder project, prints what it set.
import gradle.kotlin.dsl.accessors._616a78909596c17a6c6419a722c89e66.*
import java.io.File
import kotlin.system.exitProcess
import org.gradle.api.Task
import org.gradle.api.tasks.bundling.AbstractArchiveTask
import org.gradle.api.tasks.compile.JavaCompile
import org.gradle.api.tasks.testing.Test
import org.gradle.testfixtures.ProjectBuilder
import org.owasp.dependencycheck.gradle.extension.DependencyCheckExtension

/**
 * Expects a project directory as the first argument, then name=value pairs: version sets the
 * project version and any other name becomes an extra property, as in dir version=1.2
 * nvdApiKey=abc. All of these are set before the plugin is applied.
 */
fun main(args: Array<String>) {
    val project = File(args[0]).let { ProjectBuilder.builder().withProjectDir(it).withName(it.name).build() }
    // limit = 2 keeps any further = inside the value; an argument with no = fails the
    // destructuring.
    for ((name, value) in args.drop(1).map { it.split("=", limit = 2) }) {
        if (name == "version") project.version = value else project.extensions.extraProperties[name] = value
    }
    try {
        project.pluginManager.apply("org.anwait.java-conventions")
    } catch (e: Exception) {
        // Prints the message of every exception down the cause chain, outermost first, so the
        // script's own error shows even when Gradle wraps it, then exits with status 1.
        generateSequence<Throwable>(e) { it.cause }.forEach { println(it.message) }
        exitProcess(1)
    }
    val tasks = project.tasks
    // Sorted so the printed task names do not depend on set order.
    fun names(of: Set<Task>) = of.map { it.name }.sorted()
    println("plugins: " + listOf("java", "jacoco", "pmd", "org.owasp.dependencycheck").filter(project.pluginManager::hasPlugin))
    project.java { println("sourceCompatibility: $sourceCompatibility") }
    tasks.withType(JavaCompile::class.java).forEach { println("${it.name}: ${it.options.compilerArgs}") }
    println("manifest: " + tasks.jar.get().manifest.attributes.toMap())
    tasks.withType(AbstractArchiveTask::class.java).forEach {
        println("${it.name}: preserveFileTimestamps=${it.isPreserveFileTimestamps} reproducibleFileOrder=${it.isReproducibleFileOrder}")
    }
    tasks.withType(Test::class.java).forEach {
        println("${it.name}: ${it.options.javaClass.simpleName} failFast=${it.failFast} finalizedBy ${names(it.finalizedBy.getDependencies(it))}")
    }
    val verification = tasks.jacocoTestCoverageVerification.get()
    for (task in listOf(tasks.check.get(), verification)) println("${task.name} dependsOn ${names(task.taskDependencies.getDependencies(task))}")
    println("coverage rules: " + verification.violationRules.rules.size)
    val check = project.extensions.getByType(DependencyCheckExtension::class.java)
    // orNull prints null when no NVD key was configured.
    println("dependencyCheck format=${check.format.get()} nvdApiKey=${check.nvd.apiKey.orNull} assemblyEnabled=${check.analyzers.assemblyEnabled.get()}")
    exitProcess(0)
}
