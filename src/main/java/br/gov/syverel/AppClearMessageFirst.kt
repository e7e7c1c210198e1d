package br.gov.syverel

/**
 * Bound reference: the callback always clears this view model's message.
 */
internal fun appClearMessageFirst(viewModel: MainViewModel): () -> Unit = viewModel::clearMessage
