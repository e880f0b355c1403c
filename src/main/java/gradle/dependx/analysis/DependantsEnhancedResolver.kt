/*
 * Returns each dependencies-file entry with all direct and transitive dependants filled in.
 */
package gradle.dependx.analysis

import gradle.dependx.library.DependxLibrarian

object DependantsEnhancedResolver {
    fun resolve() = DependxLibrarian.read(DependxLibrarian.dependxiesFile).let { infos ->
        fun MutableSet<String>.addDependants(name: String): MutableSet<String> =
            apply { infos.filter { name in it.dependencies && add(it.name) }.forEach { addDependants(it.name) } }
        // Recursion follows only newly added names, so cycles end; cyclic projects list
        // themselves.
        infos.map { it.copy(dependants = linkedSetOf<String>().addDependants(it.name).toList()) }
    }
}
