package br.gov.syverel

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SurveySyncWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // With no cached session, retry so the files stay queued.
        val session = CertRotasApi.cached(applicationContext) ?: return@withContext Result.retry()
        val directory = File(applicationContext.filesDir, "pending_sync")
        val files = directory.listFiles { file -> file.extension == "json" } ?: emptyArray()
        try {
            // Uploads every pending file, not just this job's. Each is deleted only after its
            // upload returns, so a throw leaves it and later files for the retry.
            files.forEach { file ->
                CertRotasApi.uploadSurvey(session.token, file.readText())
                file.delete()
            }
            Result.success()
        } catch (e: Exception) {
            Result.retry()
        }
    }
}
