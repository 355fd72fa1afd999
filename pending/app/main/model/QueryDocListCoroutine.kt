/*
 * Replaces the view model's document list with a fresh query result, run from a coroutine.
 */
package app.main.model

import com.valrobex.androidscanner.moudle.main.model.FileViewModel

class QueryDocListCoroutine(private val viewModel: FileViewModel) {
    suspend fun invokeSuspend() {
        viewModel.docList.value=viewModel.queryDocs()
    }

}
