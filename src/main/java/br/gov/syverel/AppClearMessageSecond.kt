package br.gov.syverel

/**
 * Same as appClearMessageFirst: the callback clears this view model's message.
 */
internal fun appClearMessageSecond(viewModel: MainViewModel): () -> Unit = viewModel::clearMessage
