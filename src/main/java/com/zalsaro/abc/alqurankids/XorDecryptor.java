/*
 * Copies a slice of an XOR-masked stream into a file and unmasks it with a fixed one-byte key.
 * extractFile skips to the start offset, then pulls 1024-byte blocks through read, which XORs each
 * block. Writing stops when the requested length is covered or the stream reports no more bytes.
 */
package com.zalsaro.abc.alqurankids;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class XorDecryptor 
{
    private InputStream input;
    private final byte key;
    
    public XorDecryptor(InputStream inputStream)
    {
        this.key = (byte) 0xAA;
        this.input = inputStream;
    }

    public int read(byte[] buffer) throws IOException
    {
        return this.read(buffer, 0, buffer.length);
    }

    // Reads into the buffer and XORs the whole buffer with the key
    public int read(byte[] buffer, int offset, int length) throws IOException 
    {
        int res = this.input.read(buffer, offset, length);
        for (int i = 0; i < buffer.length; i++) 
        {
            buffer[i] ^= key;
        }
        return res;
    }

    public void extractFile(String output, int offset, int length) throws IOException
    {
        File file = new File(output);
        if(file.exists()) file.delete();

        FileOutputStream out = new FileOutputStream(output);
        byte buffer[] = new byte[1024];
        int readBytes = 0;
        try
        {
            input.skip(offset);

            while(length > 0)
            {
                readBytes = this.read(buffer);
                if(readBytes <= 0) break;
                // Math.min trims the final block: with length 1500, the first pass writes 1024 and
                // leaves 476, so the second pass writes 476 bytes even if 1024 were read.
                out.write(buffer, 0, Math.min(readBytes, length));
                length -= readBytes;
            }
        }
        finally
        {
            // Closing in finally releases the file even when skip or read throws.
            out.close();
        }
    }
}
