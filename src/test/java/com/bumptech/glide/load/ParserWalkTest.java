/*
 * Tests ParserWalk, which asks a list of ImageHeaderParsers in turn for an image's type or Exif
 * orientation, from a stream or from a ByteBuffer. The list puts greedy, which drains any stream
 * and answers unknown, before DefaultImageHeaderParser. The right answer therefore comes only if
 * the walk hands the second parser the stream from its start, even though the PushbackInputStream
 * wrapper cannot mark. Test images are 2x2 pictures encoded by ImageIO, and the JPEG gets an Exif
 * segment spliced in after its first two bytes. A last test checks the bitmap pool size Glide sets
 * up for the application.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParserWalkTest {
    /**
     * Supplies the byte arrays the stream-based calls may borrow.
     */
    private final ArrayPool pool = new LruArrayPool();

    /** Reads all it is given and knows nothing: the next parser only works if the input was rewound. */
    private final ImageHeaderParser greedy = new ImageHeaderParser() {
        public ImageType getType(InputStream is) throws IOException {
            is.readAllBytes();
            return ImageType.UNKNOWN;
        }

        // For buffers greedy never moves the position, so the buffer cases reach the second parser
        // without any rewind.
        public ImageType getType(ByteBuffer buffer) {
            return ImageType.UNKNOWN;
        }

        public int getOrientation(InputStream is, ArrayPool arrayPool) throws IOException {
            is.readAllBytes();
            return UNKNOWN_ORIENTATION;
        }

        public int getOrientation(ByteBuffer buffer, ArrayPool arrayPool) {
            return UNKNOWN_ORIENTATION;
        }
    };
    /**
     * Order matters: greedy is asked first every time.
     */
    private final List<ImageHeaderParser> parsers = Arrays.asList(greedy, new DefaultImageHeaderParser());

    private static byte[] image(String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 2x2 RGB image is enough for ImageIO to write a complete file whose header identifies
        // the format.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), format, out);
        return out.toByteArray();
    }

    /** A real JPEG with an Exif segment (orientation 6 = rotate 90) put right after its start marker. */
    private static byte[] rotatedJpeg() throws IOException {
        byte[] jpeg = image("jpg");
        byte[] exif = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
                'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The first two bytes are the JPEG start-of-image marker. The new segment has to follow
        // them, and the rest of the file is copied unchanged after it.
        out.write(jpeg, 0, 2);
        out.write(exif);
        out.write(jpeg, 2, jpeg.length - 2);
        return out.toByteArray();
    }

    private static InputStream unmarkable(byte[] bytes) {
        // PushbackInputStream reports markSupported as false, so the walk cannot rely on the
        // stream's own mark and reset.
        return new PushbackInputStream(new ByteArrayInputStream(bytes));
    }

    @Test
    public void streamIsReplayedToEachParserUntilOneKnows() throws IOException {
        byte[] jpeg = rotatedJpeg();
        assertEquals(ImageHeaderParser.ImageType.PNG, ParserWalk.getType(parsers, unmarkable(image("png")), pool));
        assertEquals(ImageHeaderParser.ImageType.JPEG, ParserWalk.getType(parsers, unmarkable(jpeg), pool));
        assertEquals(6, ParserWalk.getOrientation(parsers, unmarkable(jpeg), pool));
        // 64 zero bytes match no known header, so both parsers give up: the type is UNKNOWN and
        // the orientation ends at -1.
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN, ParserWalk.getType(parsers, unmarkable(new byte[64]), pool));
        assertEquals(-1, ParserWalk.getOrientation(parsers, unmarkable(new byte[64]), pool));
    }

    @Test
    public void buffersAndMissingInputs() throws IOException {
        assertEquals(ImageHeaderParser.ImageType.PNG, ParserWalk.getType(parsers, ByteBuffer.wrap(image("png"))));
        assertEquals(6, ParserWalk.getOrientation(parsers, ByteBuffer.wrap(rotatedJpeg()), pool));
        // A null input gives the unknown results, in both the stream and the buffer forms.
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN, ParserWalk.getType(parsers, (InputStream) null, pool));
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN, ParserWalk.getType(parsers, null));
        assertEquals(-1, ParserWalk.getOrientation(parsers, (InputStream) null, pool));
        assertEquals(-1, ParserWalk.getOrientation(parsers, (ByteBuffer) null, pool));
    }

    @Test
    public void appModuleGivesTheBitmapPoolAnEighthOfTheHeap() {
        // Dividing down to KiB before taking an eighth rounds down to whole KiB. With a 512 MiB
        // heap: 536870912 / 1024 = 524288, / 8 = 65536, * 1024 = 67108864 bytes.
        long eighth = Runtime.getRuntime().maxMemory() / 1024 / 8 * 1024;
        assertEquals(eighth, Glide.get(RuntimeEnvironment.getApplication()).getBitmapPool().getMaxSize());
        // Drops the Glide singleton built here, so later tests in the process start without it.
        Glide.tearDown();
    }
}
