/*
 * Wraps a byte array as a Glide Resource. get returns that same array, the size is the array
 * length, and recycling does nothing.
 */
package buffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public class ByteArrayResource implements Resource<byte[]> {
    public final byte[] data;

    public ByteArrayResource(byte[] inputData) {
        // checkNotNull rejects a null array here, so getSize and get never see null.
        this.data = Preconditions.checkNotNull(inputData);
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public int getSize() {
        return data.length;
    }

    @NonNull
    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public void recycle() {
        // No pooling, no need to recycle.
    }
}
