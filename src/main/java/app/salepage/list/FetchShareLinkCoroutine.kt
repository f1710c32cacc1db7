package app.salepage.list

import app.common.share.ShareLinkRequest
import app.sharing.model.ShareableLink
import util.AppInstallUtils

class FetchShareLinkCoroutine(private val viewModel: SalePageListViewModel) {

    suspend fun run() {
        try {
            // With no selected sub-category the share is skipped; null is posted so the share's
            // progress still closes.
            val subCategoryId = viewModel.selectedSubCategoryId ?: return viewModel.shareLinkEvent.postValue(null)

            val link = ShareableLink(
                viewModel.selectedSubCategoryName,
                subCategoryId
            ).createLink()
            ShareLinkRequest(link).let {
                // postValue lets this suspend function run off the main thread; the link observer
                // receives whatever requestShareLink returns.
                viewModel.shareLinkEvent.postValue(AppInstallUtils.requestShareLink(it))
            }
        } catch (e: Exception) {
            // failures are dropped silently
        }
    }
}
