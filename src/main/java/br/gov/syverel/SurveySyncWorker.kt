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
        val surveyId = inputData.getLong("surveyId", 0)
        val files = directory.listFiles { file -> file.name == "survey_$surveyId.json" } ?: emptyArray()
        try {
            // Uploads only this job's survey, so jobs running side by side never send one twice. The
            // file is deleted only after its upload returns, so a throw leaves it for the retry.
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
