/*
 * Collects the old and new password in two fields and hands them back to the caller instead of
 * sending them itself. Submit returns both texts as extras under OLD_PASSWORD and NEW_PASSWORD
 * with RESULT_OK; back simply finishes, which sets no result.
 */
package com.garrora.talrolix.northstar.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import com.garrora.talrolix.northstar.R
import com.garrora.uicommon.navigation.DNavigationBar
import com.garrora.uicommon.navigation.base.MenuItem
import com.garrora.uicommon.navigation.base.TitleContainer
import com.garrora.uicommon.navigation.container.BackContainer
import com.garrora.uicommon.navigation.container.SingleItemContainer

class UpdatePasswordActivity : BaseActivity() {
    override fun initTitleBar(navigationBar: DNavigationBar): Boolean {
        // Finishing without setResult leaves the caller with RESULT_CANCELED, so no change is
        // sent.
        navigationBar.setLeftContainer(BackContainer.newInstance().icon(R.drawable.icon_back).setOnBackClickListener(MenuItem.OnItemClickListener { view, item ->
            finish()
        }))
        navigationBar.setTitleContainer(TitleContainer.newInstance().title("修改密码"))
        // The right item hands the typed passwords back to the settings screen, which sends them.
        navigationBar.setRightContainer(SingleItemContainer.newInstance().text(getString(R.string.common_titlebar_submit))
                .setOnClickListener(MenuItem.OnItemClickListener { view, item ->
                    setResult(RESULT_OK, Intent().putExtra(OLD_PASSWORD, text(R.id.et_old_password))
                            .putExtra(NEW_PASSWORD, text(R.id.et_new_password)))
                    finish()
                }))
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // text() looks up its ids in this layout, so both EditText ids must exist here.
        setContentView(R.layout.layout_update_password_category)
    }

    private fun text(id: Int) = findViewById<EditText>(id).text.toString()

    companion object {
        // SettingActivity reads the returned extras with these same keys.
        const val OLD_PASSWORD = "old_password"
        const val NEW_PASSWORD = "new_password"
    }
}
