/*
 * From the dependants file, returns projects that are neither changed nor dependants of a changed
 * project.
 */
package gradle.dependx.consulting

import gradle.dependx.library.DependxLibrarian

object IrrelevantProjectsConsultant {
    fun consult(changedPaths: List<String>) = DependxLibrarian.read(DependxLibrarian.dependantsFile).let { infos ->
        infos.map { it.name } - changedPaths - infos.filter { it.name in changedPaths }.flatMap { it.dependants }
    }
}
