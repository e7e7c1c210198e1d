package br.gov.syverel

/**
 * Same as clearMessageOnDismiss: the callback clears this view model's message.
 */
internal fun clearMessageOnConfirm(viewModel: MainViewModel): () -> Unit = viewModel::clearMessage
