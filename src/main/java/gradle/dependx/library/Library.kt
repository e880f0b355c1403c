/*
 * Keeps dependency records as name|dependencies|dependants lines with space-separated lists;
 * inform must set the three file locations before any read or write, else lateinit access throws.
 */
package gradle.dependx.library

import gradle.dependx.models.DependencyInfo
import java.io.File

object DependxLibrarian {
    lateinit var dependxiesFile: File
    lateinit var dependantsFile: File
    lateinit var circlesFile: File

    fun inform(dependxiesFilePath: String?, dependantsFilePath: String?, circlesFilePath: String?) {
        dependxiesFile = File(dependxiesFilePath ?: "dependxies.txt")
        dependantsFile = File(dependantsFilePath ?: "dependants.txt")
        circlesFile = File(circlesFilePath ?: "circles.txt")
    }

    /**
     * Removing empty strings turns an empty field into an empty list; a line lacking two bars
     * throws.
     */
    fun read(file: File) = file.readLines().map { it.split("|") }.map { DependencyInfo(it[0], it[1].split(" ") - "", it[2].split(" ") - "") }

    fun write(file: File, list: List<DependencyInfo>) = file.writeText(list.joinToString("") { "${it.name}|${it.dependencies.joinToString(" ")}|${it.dependants.joinToString(" ")}\n" })
}

object DependxiesFileAuthor {
    fun write(list: List<DependencyInfo>) = DependxLibrarian.write(DependxLibrarian.dependxiesFile, list)
}

object DependantsEnhancedFileAuthor {
    fun write(list: List<DependencyInfo>) {
        DependxLibrarian.write(DependxLibrarian.dependantsFile, list)
        // A project in its own dependants sits on a cycle; projects sharing one dependants set
        // form one line of the circles file.
        val circles = list.filter { it.name in it.dependants }.groupBy { it.dependants.toSet() }.values
        DependxLibrarian.circlesFile.writeText(circles.joinToString("") { it.joinToString(" ", postfix = "\n") { it.name } })
    }
}
