/*
 * Maps files git reports as changed to the deepest project containing each, once per project.
 */
package gradle.dependx.operations

import org.gradle.api.Project

object GitChangesRetriever {
    /**
     * Short status lines begin with two status columns and a space.
     */
    fun retrievePaths(project: Project) = ProcessBuilder("git", "status", "-s", "-uall", ".").directory(project.projectDir).start()
        .inputStream.reader().readLines().map { it.substring(3) }
}

object FileToProjectCorrelator {
    fun correlate(files: List<String>, project: Project) =
        files.map(project::file).map { file -> project.allprojects.filter { file.startsWith(it.projectDir) }.maxBy { it.depth } }.distinct()
}
