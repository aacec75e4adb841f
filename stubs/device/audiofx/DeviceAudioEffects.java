package audiofx;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * Stand-in for a typical device's audio-effect capabilities, for Robolectric runs (named by
 * shadows= in robolectric.properties). Robolectric's own effect shadows answer as a device whose
 * equalizer levels run 0..0 and whose bass boost and virtualizer have no strength. These answer
 * what such a device reports before anything is set: levels -1500..1500 mB, strength supported,
 * starting at 0, and a visualizer that captures 128 to 1024 samples up to 20 times a second
 * (Robolectric leaves these unanswered). Values that the app sets are kept by Robolectric's shadows as they are.
 */
public class DeviceAudioEffects {

	static ByteBuffer buffer(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
	}

	static boolean isParam(ByteBuffer param, int id) {
		return param.equals(buffer(4).putInt(0, id));
	}

	/**
	 * PARAM_STRENGTH_SUPPORTED (0) and PARAM_STRENGTH (1), which BassBoost and Virtualizer share.
	 */
	static Optional<ByteBuffer> strength(ByteBuffer param) {
		if (isParam(param, 0)) {
			return Optional.of(buffer(4).putInt(0, 1));
		} else if (isParam(param, 1)) {
			return Optional.of(buffer(2).putShort(0, (short) 0));
		}
		return Optional.empty();
	}

	@Implements(Equalizer.class)
	public static class DeviceEqualizer extends ShadowEqualizer {

		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
			// PARAM_LEVEL_RANGE (1): the lowest and highest band level.
			if (isParam(param, 1)) {
				// Always -1500..1500 here, while a real Equalizer reports the device's own level
				// range.
				return Optional.of(buffer(4).putShort(0, (short) -1500).putShort(2, (short) 1500));
			}
			return super.getDefaultParameter(param);
		}
	}

	@Implements(BassBoost.class)
	public static class DeviceBassBoost extends ShadowAudioEffect {

		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
			return strength(param);
		}
	}

	@Implements(Virtualizer.class)
	public static class DeviceVirtualizer extends ShadowAudioEffect {

		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
			return strength(param);
		}
	}

	@Implements(Visualizer.class)
	public static class DeviceVisualizer extends ShadowVisualizer {

		@Implementation
		protected static int[] getCaptureSizeRange() {
			// A fixed capture size range here, unlike Android's Visualizer, which reports the
			// range the device's audio engine supports.
			return new int[] { 128, 1024 };
		}

		@Implementation
		protected static int getMaxCaptureRate() {
			// A fixed 20000 mHz here, whereas Android's Visualizer reports the device's own
			// maximum capture rate.
			return 20000;
		}
	}
}
