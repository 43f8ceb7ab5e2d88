package app.databinding

import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import app.feedback2.FeedbackDialog
import chat.PhraseItem
import com.mirelix.lavendr.BR
import com.mirelix.lavendr.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Layouts inflated through DataBindingUtil get the app mapper's binding class and show its values. */
@RunWith(RobolectricTestRunner::class)
class DataBindingLayoutsTest {
    @After fun tearDown() = stopKoin()

    @Test fun aPhraseRowBindsUnderItsPlainAndItsShortLayoutName() {
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
        // PhrasesEditActivity inflates its rows as R.layout.Z0: the mapper finds them by their root's tag.
        for (layout in intArrayOf(R.layout.item_phrase_edit, R.layout.Z0)) {
            val binding = DataBindingUtil.inflate<ItemPhraseEditBinding>(inflater, layout, null, false)
            binding.setVariable(BR.item, PhraseItem("hello"))
            binding.executePendingBindings()
            assertEquals("hello", binding.label.text.toString())
        }
    }

    @Test fun theActionDialogShowsItsTitleInTheLayoutsTitleView() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = FeedbackDialog.create()
        dialog.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        val title = dialog.requireView().requireViewById<TextView>(R.id.title)
        assertEquals(activity.getString(R.string.feedback_title), title.text.toString())
    }
}
