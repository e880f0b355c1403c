/*
 * Lists each project path's dependencies from project(':...') references in its build file.
 */
package gradle.dependx.detection

import org.gradle.api.Project

object ProjectDiscoverer {
    fun discover(project: Project) = project.subprojects.associateBy { it.path }
}

class BuildFileDependencyResolver(private val children: Map<String, Project>) {
    /**
     * Unknown paths read the root build file; no file or no children gives an empty list.
     */
    fun resolve(paths: List<String>) = paths.associateWith { path ->
        val text = (children[path] ?: children.values.firstOrNull()?.rootProject)?.buildFile?.takeIf { it.isFile }?.readText()
        Regex("""project\(['"](:[^'"]*)['"]\)""").findAll(text.orEmpty()).map { it.groupValues[1] }.distinct().toList()
    }
}
