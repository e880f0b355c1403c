/*
 * Runs a Gradle task that passes three optional file paths to DependxLibrarian, then resolves
 * build-file dependencies for this project and the children that ProjectDiscoverer finds, and
 * writes them through DependxiesFileAuthor. It then writes the list from
 * DependantsEnhancedResolver through DependantsEnhancedFileAuthor, and logs the projects touched
 * by git changes. execute calls these steps in a fixed order, with the librarian receiving the
 * paths before any resolver or writer runs.
 */
package gradle.dependx

import gradle.dependx.analysis.DependantsEnhancedResolver
import gradle.dependx.consulting.IrrelevantProjectsConsultant
import gradle.dependx.detection.BuildFileDependencyResolver
import gradle.dependx.detection.ProjectDiscoverer
import gradle.dependx.library.DependantsEnhancedFileAuthor
import gradle.dependx.library.DependxLibrarian
import gradle.dependx.library.DependxiesFileAuthor
import gradle.dependx.models.DependencyInfo
import gradle.dependx.operations.FileToProjectCorrelator
import gradle.dependx.operations.GitChangesRetriever

import java.util.logging.Logger

import org.gradle.api.DefaultTask
import org.gradle.api.Project
import org.gradle.api.provider.Property
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.Optional
import org.gradle.api.tasks.TaskAction

open class DependxiesTask : DefaultTask() {

    @Input
    @Optional
    val dependxiesFilePath: Property<String> = project.objects.property(String::class.java)

    @Input
    @Optional
    val dependantsFilePath: Property<String> = project.objects.property(String::class.java)

    @Input
    @Optional
    val circlesFilePath: Property<String> = project.objects.property(String::class.java)

    companion object {
        private val logger = Logger.getAnonymousLogger()
    }

    @TaskAction
    fun execute() {
        informLibrarian()
        applyDetection(project)
        applyAnalysis()
        applySkipping(project)
    }

    private fun informLibrarian() {
        DependxLibrarian.inform(
            dependxiesFilePath.orNull,
            dependantsFilePath.orNull,
            circlesFilePath.orNull
        )
    }

    private fun applyDetection(project: Project) {
        val children = ProjectDiscoverer.discover(project)
        val resolver = BuildFileDependencyResolver(children)

        // The root path comes first, followed by every discovered child key spread into the same
        // list; a project with no children resolves only its own path.
        val toResolve = listOf(project.path, *children.keys.toTypedArray())

        val resolved = resolver.resolve(toResolve)

        // Each resolved entry becomes a DependencyInfo with an empty third list, so the file
        // written here carries no dependants.
        val resolvedAsInfo = resolved.map { DependencyInfo(it.key, it.value, listOf()) }

        DependxiesFileAuthor.write(resolvedAsInfo)
    }

    private fun applyAnalysis() {
        val dependantsEnhancedInfoList = DependantsEnhancedResolver.resolve()
        DependantsEnhancedFileAuthor.write(dependantsEnhancedInfoList)
    }

    // Logs the projects touched by git changes and the ones deemed irrelevant to them
    private fun applySkipping(project: Project) {
        val filesChanged: List<String> = GitChangesRetriever.retrievePaths(project)
        val projectsChanged: List<Project> = FileToProjectCorrelator.correlate(filesChanged, project)
        // Each changed project path goes on its own line under the header, so an empty change set
        // logs only the header.
        logger.info("PROJECTS CHANGED" + "\n" + projectsChanged.joinToString("\n") { it.path })
        // The consultant receives project paths rather than Project objects.
        val irrelevantProjectNames: List<String> = IrrelevantProjectsConsultant.consult(projectsChanged.map { it.path })
        logger.info("IRRELEVANT PROJECTS" + "\n" + irrelevantProjectNames.joinToString("\n"))
    }
}
