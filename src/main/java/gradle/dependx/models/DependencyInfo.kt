/*
 * Holds one project's name together with its dependency and dependant names.
 */
package gradle.dependx.models

data class DependencyInfo(val name: String, val dependencies: List<String>, val dependants: List<String>)
