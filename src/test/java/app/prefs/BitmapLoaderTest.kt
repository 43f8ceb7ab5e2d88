package app.prefs

import android.graphics.Color
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BitmapLoaderTest {
    @After fun tearDown() = stopKoin()

    @Test fun blurHashDecodesToItsColours() {
        // One component whose average colour is pure red.
        val bitmap = BitmapLoader.decode("00TI:j", 4, 3)!!
        assertEquals(4, bitmap.width)
        assertEquals(Color.RED, bitmap.getPixel(2, 1))
        assertNull(BitmapLoader.decode("00TI:", 4, 3))
        assertNull(BitmapLoader.decode(null))
    }
}
