/*
 * Shows the first layout template as the login banner; an empty list shows nothing, and later
 * entries are ignored.
 */
package app.login.main

import com.torlanix.data.model.layout.LayoutTemplateData

class LoginAdLayoutCallback(private val presenter: LoginMainPresenter) : Function1<ArrayList<LayoutTemplateData>, Unit> {
    override fun invoke(result: ArrayList<LayoutTemplateData>) {
        if (result.isNotEmpty()) {
            presenter.view.showBanner(result[0])
        }
    }

}
