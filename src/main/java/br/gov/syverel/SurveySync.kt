/*
 * Saves a survey payload under pending_sync and schedules a network-bound job for SurveySyncWorker
 * to upload it.
 */
package br.gov.syverel

import android.content.Context

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf

import java.io.File

object SurveySync {
    fun enqueue(context: Context, id: Long, payload: String) {
        val pending = File(context.filesDir, "pending_sync").apply { mkdirs() }
        // The file is written before enqueueing, so the worker can find it by id.
        File(pending, "survey_$id.json").writeText(payload)
        val request = OneTimeWorkRequest.Builder(SurveySyncWorker::class.java).setConstraints(
            Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build(),
        ).setInputData(workDataOf("surveyId" to id)).build()
        // KEEP ignores this request while a job for this id is still pending or running, but a
        // pending job will still read the newer file.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "certrotas-survey-$id",
            ExistingWorkPolicy.KEEP,
            request,
        )
    }
}
