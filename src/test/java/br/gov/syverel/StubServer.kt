package br.gov.syverel

import java.io.File
import java.nio.file.Files

/**
 * Runs the server stand-in (stubs/CertRotasServer.java) as its own process on a free loopback port
 * and points the app's CertRotasApi at it.
 */
class StubServer : AutoCloseable {
    val uploads: File = Files.createTempDirectory("certrotas-uploads").toFile()
    private val process = ProcessBuilder(
        File(System.getProperty("java.home"), "bin/java").path,
        "stubs/CertRotasServer.java", "0", "stubs/certrotas-data.txt", uploads.path,
    ).redirectErrorStream(true).start()
    val url = "http://127.0.0.1:" + process.inputStream.bufferedReader().readLine().substringAfterLast(' ')

    init {
        CertRotasApi.baseUrl = url
    }

    override fun close() {
        process.destroy()
        uploads.deleteRecursively()
    }
}
