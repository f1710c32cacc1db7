package app.o2o

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.torlanix.data.model.newo2o.LocationListDataList

/** A store's page (a coupon's store card opens it): the store of the "o2oStore" extra, its name as the title, its address and phone. */
class O2oStoreActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives null: the title is cleared and the text is empty.
        val store = intent.getParcelableExtra<LocationListDataList>("o2oStore")
        title = store?.name
        setContentView(TextView(this).apply {
            setPadding(48, 48, 48, 48)
            // A null address or phone is dropped, so no blank line is left.
            text = listOfNotNull(store?.address, store?.tel).joinToString("\n")
        })
    }
}
