/*
 * Runs a list of image header parsers, in list order, over one image source and returns the first
 * image type other than UNKNOWN or the first orientation other than -1. Each public overload wraps
 * its source (stream, byte buffer or parcel file descriptor) in a TypeReader or OrientationReader
 * callback, and getTypeInternal or getOrientationInternal feeds every parser through that callback
 * until one gives an answer. Stream sources are marked once and reset after each parser, so each
 * parser reads from the same starting point. Descriptor sources open a new buffered stream for
 * each parser and close it afterwards. Byte buffers are handed to each parser unchanged.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ParserWalk {

    /**
     * Asks one parser for the type. The stream and descriptor implementations restore the source
     * in a finally block, so the next parser in the loop starts from the same place.
     */
    private interface TypeReader {
        ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Asks one parser for the orientation, where -1 means that parser found none.
     */
    private interface OrientationReader {
        int getOrientationAndRewind(ImageHeaderParser parser) throws IOException;
    }

    @NonNull
    private static ImageHeaderParser.ImageType getTypeInternal(@NonNull List<ImageHeaderParser> list,
            TypeReader typeParser) throws IOException {
        // Stays UNKNOWN unless a parser answers, so an empty list or a list of parsers that all
        // return UNKNOWN gives UNKNOWN. An IOException from any parser propagates and ends the
        // loop.
        ImageHeaderParser.ImageType imageType = ImageHeaderParser.ImageType.UNKNOWN;
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            final ImageHeaderParser.ImageType parseType = typeParser.getTypeAndRewind(list.get(i));
            // First answer wins and later parsers are never called. For example, if the parsers
            // return UNKNOWN, JPEG and PNG, the result is JPEG and the third parser does not run.
            if (parseType != ImageHeaderParser.ImageType.UNKNOWN) {
                return parseType;
            }
        }
        return imageType;
    }

    private static int getOrientationInternal(@NonNull List<ImageHeaderParser> list,
            OrientationReader streamParser) throws IOException {
        // Follows the same first-answer rule with -1 as the "no answer" value. Parser results of
        // -1, 6 and 3 give 6, and an empty list gives -1.
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            final int parse = streamParser.getOrientationAndRewind(list.get(i));
            if (parse != -1) {
                return parse;
            }
        }
        return -1;
    }

    public static int getOrientation(@NonNull List<ImageHeaderParser> list,
            @Nullable InputStream inputStream,
            @NonNull final ArrayPool arrayPool) throws IOException {
        // A null stream gives -1 without calling any parser.
        if (inputStream == null) {
            return -1;
        }
        // Wraps a stream that cannot mark, so the mark/reset pair below is available.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        // Mark limit of 5242880 bytes. If a parser reads further than this, reset is not
        // guaranteed to return to the mark.
        inputStream.mark(5242880);
        // The parameter was reassigned above, so the anonymous class needs this effectively final
        // copy.
        final InputStream inputStream2 = inputStream;
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientationAndRewind(final ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(inputStream2, arrayPool);
                } finally {
                    // Resets in finally, so the next parser starts at the mark even when this
                    // parser returned early or threw.
                    inputStream2.reset();
                }
            }
        });
    }

    @NonNull
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> list,
            @Nullable InputStream inputStream,
            @NonNull final ArrayPool arrayPool) throws IOException {
        // A null stream gives UNKNOWN without calling any parser.
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        inputStream.mark(5242880);
        final InputStream inputStream2 = inputStream;
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getTypeAndRewind(final ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    // The stream form of getType takes no array pool, unlike getOrientation.
                    return imageHeaderParser.getType(inputStream2);
                } finally {
                    inputStream2.reset();
                }
            }
        });
    }

    @NonNull
    public static ImageHeaderParser.ImageType getType(@NonNull final List<ImageHeaderParser> list,
            @Nullable final ByteBuffer byteBuffer) throws IOException {
        // A null buffer gives UNKNOWN without calling any parser.
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser imageHeaderParser) throws IOException {
                // The same buffer object goes to every parser, with no position reset at this
                // level.
                return imageHeaderParser.getType(byteBuffer);
            }
        });
    }

    @RequiresApi(21)
    public static int getOrientation(@NonNull final List<ImageHeaderParser> list,
            @NonNull final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder,
            @NonNull final ArrayPool arrayPool) throws IOException {
        // Each parser gets a new stream opened from the descriptor returned by
        // parcelFileDescriptorRewinder.rewindAndGet().
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientationAndRewind(final ImageHeaderParser imageHeaderParser) throws IOException {
                // Starts as null so the finally block skips close when opening the stream itself
                // throws.
                InputStream inputStream = null;
                try {
                    inputStream = new RecyclableBufferedInputStream(new FileInputStream(
                            parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    return imageHeaderParser.getOrientation(inputStream, arrayPool);
                } finally {
                    if (inputStream != null) {
                        // Close errors are swallowed, so they cannot replace the parser's return
                        // value or its exception.
                        try {
                            inputStream.close();
                        } catch (final IOException ex) {
                        }
                    }
                    // Calls rewindAndGet() again after closing and ignores the returned
                    // descriptor.
                    parcelFileDescriptorRewinder.rewindAndGet();
                }
            }
        });
    }

    public static int getOrientation(@NonNull final List<ImageHeaderParser> list,
            @Nullable final ByteBuffer byteBuffer,
            @NonNull final ArrayPool arrayPool) throws IOException {
        // A null buffer gives -1 without calling any parser.
        if (byteBuffer == null) {
            return -1;
        }
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientationAndRewind(final ImageHeaderParser imageHeaderParser) throws IOException {
                return imageHeaderParser.getOrientation(byteBuffer, arrayPool);
            }
        });
    }

    @NonNull
    @RequiresApi(21)
    public static ImageHeaderParser.ImageType getType(@NonNull final List<ImageHeaderParser> list,
            @NonNull final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder,
            @NonNull final ArrayPool arrayPool) throws IOException {
        // Same per-parser open, close and rewindAndGet() call as the int variant above.
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getTypeAndRewind(final ImageHeaderParser imageHeaderParser) throws IOException {
                // Starts as null so the finally block skips close when opening the stream throws.
                InputStream inputStream = null;
                try {
                    inputStream = new RecyclableBufferedInputStream(new FileInputStream(
                            parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    return imageHeaderParser.getType(inputStream);
                } finally {
                    if (inputStream != null) {
                        // Ignoring close failures keeps the parser's result or exception as the
                        // outcome.
                        try {
                            inputStream.close();
                        } catch (final IOException ex) {
                        }
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                }
            }
        });
    }
}
