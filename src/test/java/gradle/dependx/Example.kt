// Stands in for Gradle's launcher: builds args[0] with ProjectBuilder and runs the task.
package gradle.dependx

import java.io.File
import org.gradle.api.logging.LogLevel.INFO
import org.gradle.internal.logging.sink.OutputEventRenderer
import org.gradle.internal.logging.slf4j.OutputEventListenerBackedLoggerContext
import org.gradle.testfixtures.ProjectBuilder
import org.slf4j.LoggerFactory

/**
 * Arguments are the root directory, then optional dependencies, dependants and circles file paths,
 * in that order.
 */
fun main(args: Array<String>) {
    val root = ProjectBuilder.builder().withProjectDir(File(args[0])).withGradleUserHomeDir(File("target/gradle")).build()
    // Only direct child directories holding a Groovy or Kotlin build script become subprojects;
    // listFiles returns null for a non-directory, which the !! turns into a NullPointerException.
    for (dir in root.projectDir.listFiles()!!) if (listOf("build.gradle", "build.gradle.kts").any { File(dir, it).isFile })
        ProjectBuilder.builder().withName(dir.name).withProjectDir(dir).withParent(root).build()
    val task = root.tasks.create("dependxies", DependxiesTask::class.java)
    // Missing arguments pass null, which clears the property.
    listOf(task.dependxiesFilePath, task.dependantsFilePath, task.circlesFilePath).forEachIndexed { i, path -> path.set(args.getOrNull(i + 1)) }
    (LoggerFactory.getILoggerFactory() as OutputEventListenerBackedLoggerContext).run {
        level = INFO
        (outputEventListener as OutputEventRenderer).configure(INFO)
    }
    task.execute()
}
