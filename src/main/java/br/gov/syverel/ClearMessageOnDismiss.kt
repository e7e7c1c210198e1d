/*
 * Gives a dismiss callback that clears the view model's message.
 */
package br.gov.syverel

internal fun clearMessageOnDismiss(viewModel: MainViewModel): () -> Unit = viewModel::clearMessage
