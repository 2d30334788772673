/*
 * Loads the class Org_anwait_java_conventions_gradle by name and constructs it with the target
 * project passed twice, so that its constructor configures the project.
 */
import java.lang.reflect.InvocationTargetException

import org.gradle.api.Plugin
import org.gradle.api.Project

public class Org_anwait_javaConventionsPlugin: Plugin<Project> {
    override fun apply(target: Project) {
        try {
            Class.forName("Org_anwait_java_conventions_gradle").run {
                getDeclaredConstructor(Project::class.java, Project::class.java)
                    .newInstance(target, target)
            }
        } catch (e: InvocationTargetException) {
            // Rethrows the exception thrown inside that constructor instead of the reflection
            // wrapper, so build errors show the real cause.
            throw e.targetException
        }
    }
}
