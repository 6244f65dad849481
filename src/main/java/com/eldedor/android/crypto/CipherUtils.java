/*
 * Encrypts and decrypts strings and files with javax.crypto and MessageDigest. signString pads
 * text and takes its key from a digest of a seed made of keyPrefix and two KeyFragments values. It
 * then calls encryptAes, which prepends a fresh random IV to the ciphertext and encodes the result
 * with ByteCodec. unsignString runs the reverse path through decryptAes and pkcs7Unpad.
 * decryptFile reads a 16-byte IV from the head of a file, streams the rest through the cipher in
 * 1024-byte chunks and unpads only the last output. Errors are printed and returned as null, an
 * empty string or false rather than thrown.
 */
package com.eldedor.android.crypto;

import android.text.TextUtils;

import com.eldedor.android.base.security.crypto.codec.ByteCodec;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {

	/**
	 * First part of the key seed, read only by buildSeed, so signString and unsignString derive
	 * the same key while it stays unchanged.
	 */
	private static String keyPrefix = StringDecoder.decode("");

	/**
	 * Picks each of len characters from the alphabet string by a SecureRandom index, so a len of
	 * zero or less gives an empty string; encryptAes and decryptAes use it for 16-character IVs.
	 */
	public static String randomString(int len) {
		final String data = StringDecoder.decode("");

		Random random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < len; i++) {
			sb.append(data.charAt(random.nextInt(data.length())));
		}
		return sb.toString();
	}

	/**
	 * Order matters: signString and unsignString both digest this exact concatenation, so changing
	 * a part or its order changes the key, and earlier output can then no longer be decrypted.
	 */
	private static String buildSeed() {
		return keyPrefix + KeyFragments.get(1) + KeyFragments.get(2);
	}

	// pads the encoded length up to a multiple of 32, always adding at least one char
	public static String pkcs7Pad(String strToPad) {
		// This full-block default stays in force if the encoding name is rejected, because the
		// modulo below is then skipped.
		int padding = 32;
		try {
			padding = strToPad.getBytes(StringDecoder.decode("")).length % 32;
			// Example: a 40-byte encoding gives 40 % 32 = 8, so 24 chars of value 24 are added; a
			// 64-byte encoding gives 0, so a full 32 are added.
			padding = 32 - padding;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StringBuilder sb = new StringBuilder(strToPad);
		for(int i = 0; i < padding; i++) {
			// Each pad char holds the pad count as its value, which pkcs7Unpad later reads back
			// from the last byte.
			sb.append((char)padding);
		}
		return sb.toString();
	}

	/**
	 * Reads the pad count from the last byte and returns a copy without that many trailing bytes;
	 * a 40-byte buffer ending in 8 keeps 32. Null or empty input gives null, as does a count equal
	 * to or above the length or a negative byte, while a count of 0 returns an unchanged copy.
	 */
	public static byte[] pkcs7Unpad(byte[] buf){
		if (buf == null || buf.length == 0) return null;
		byte padSize = buf[buf.length - 1];
		byte[] retBuf = null;
		int lenRetBuf = buf.length - padSize;
		if ( lenRetBuf > 0 && lenRetBuf <= buf.length) {
			retBuf = new byte[lenRetBuf];
			System.arraycopy(buf, 0, retBuf, 0, lenRetBuf);
		}
		return retBuf;
	}

	/**
	 * Returns null for null or empty data or when a digest or encoding name is rejected. Otherwise
	 * it returns whatever encryptAes gives for the padded, encoded text under the seed digest,
	 * which is an empty string if encryption fails.
	 */
	public static String signString(String data) {
		if(TextUtils.isEmpty(data)) {
			return null;
		}
		String res = null;
		try {
			MessageDigest sha256 = MessageDigest.getInstance(StringDecoder.decode(""));
			sha256.update(buildSeed().getBytes(StringDecoder.decode("")));
			data = CipherUtils.pkcs7Pad(data);
			res = CipherUtils.encryptAes(data.getBytes(StringDecoder.decode("")), sha256.digest());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Uses the same seed-derived key as signString. A failed decryptAes returns an empty string,
	 * which pkcs7Unpad turns into null, so the result is null for empty input, a rejected name or
	 * bad padding. The final String uses the platform default charset, not the named encoding.
	 */
	public static String unsignString(String data) {
		if(TextUtils.isEmpty(data)) {
			return null;
		}
		String res = null;
		try {
			MessageDigest sha256 = MessageDigest.getInstance(StringDecoder.decode(""));
			sha256.update(buildSeed().getBytes(StringDecoder.decode("")));
			String str = CipherUtils.decryptAes(data.getBytes(StringDecoder.decode("")), sha256.digest());
			byte[] dec = CipherUtils.pkcs7Unpad(str.getBytes(StringDecoder.decode("")));
			if(dec != null) {
				res = new String(dec);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Only prefix.length is used, not the prefix content; the call throws if arr is shorter than
	 * the prefix.
	 */
	public static byte[] stripPrefix(byte[] prefix, byte[] arr) {
		return Arrays.copyOfRange(arr, prefix.length, arr.length);
	}

	/**
	 * Returns a new array holding b1 then b2; for example, 16 IV bytes plus 48 ciphertext bytes
	 * give 64.
	 */
	public static byte[] concatBytes(byte[] b1, byte[] b2) {
		byte[] ans = new byte[b1.length + b2.length];
		System.arraycopy(b1, 0, ans, 0, b1.length);
		System.arraycopy(b2, 0, ans, b1.length, b2.length);
		return ans;
	}

	/**
	 * Digests the whole encoded string in one update and returns null if a name is rejected.
	 * decryptFile uses the result directly as key bytes, so the digest length sets the key size.
	 */
	public static byte[] digestString(String str) {
		byte[] digest = null;
		try {
			MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(""));
			md.update(str.getBytes(StringDecoder.decode("")));
			digest = md.digest();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return digest;
	}

	/**
	 * A new random IV is made for each call, so equal input gives different output each time. The
	 * IV bytes are stored in front of the ciphertext before encoding. Any exception, including a
	 * bad key length, gives an empty string.
	 */
	public static String encryptAes(byte[] data, byte[] key) {
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(key, StringDecoder.decode(""));
			Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));

			String nonce = CipherUtils.randomString(16);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(nonce.getBytes()));

			byte[] encryptedBytes  = cipher.doFinal(data);
			return ByteCodec.encode(concatBytes(nonce.getBytes(), encryptedBytes));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Decodes data with ByteCodec, decrypts it, and removes as many leading bytes as the nonce
	 * encodes to before building a default-charset String; any exception gives an empty string.
	 */
	public static String decryptAes(byte[] data, byte[] key) {
		try {
			Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
			SecretKeySpec skeySpec = new SecretKeySpec(key, StringDecoder.decode(""));

			// the real IV is prepended to the data, so only the first decrypted block is lost
			String nonce = CipherUtils.randomString(16);

			cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(nonce.getBytes()));
			byte[] decrypted = cipher.doFinal(ByteCodec.decode(data));
			decrypted = stripPrefix(nonce.getBytes(), decrypted);

			return new String(decrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Decrypts in to out with a key from digestString(pw) and returns false on a null pw or any
	 * caught exception. Both channels are closed in finally, even when a read or write fails
	 * partway.
	 */
	public static boolean decryptFile(File in, File out, String pw) {
		boolean ans = false;
		FileChannel fin = null;
		FileChannel fout = null;
		try {
			Cipher cipher;
			cipher = Cipher.getInstance(StringDecoder.decode(""));
			byte[] keyData = null;
			// A null password returns before any file is opened, so finally has no channel to
			// close.
			if (pw != null) {
				keyData = digestString(pw);
			} else {
				return false;
			}
			fin = new RandomAccessFile(in, StringDecoder.decode("")).getChannel();
			fout = new RandomAccessFile(out, StringDecoder.decode("")).getChannel();

			long size = fin.size();

			byte[] nonce = new byte[16];
			ByteBuffer buffer = ByteBuffer.allocate(16); // the file starts with the 16-byte IV
			fin.read(buffer);
			buffer.flip();
			buffer.get(nonce, 0, nonce.length);
			SecretKeySpec skeySpec = new SecretKeySpec(keyData, StringDecoder.decode(""));
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(nonce));
			// After the IV, the file is read in 1024-byte chunks that go only through
			// cipher.update, never doFinal, so each chunk's output is written as soon as the
			// cipher releases it.
			buffer = ByteBuffer.allocate(1024);
			while (true) {
				fin.read(buffer);
				buffer.flip();
				int remaining = buffer.remaining();
				byte[] dst = new byte[remaining];
				buffer.get(dst, 0, dst.length);
				buffer.clear();
				byte[] processed = cipher.update(dst);
				// The end is found by the channel position reaching the size taken before the
				// loop; only this last update's output is unpadded, with its final byte read as
				// the count.
				if (fin.position() == size) {
					processed = pkcs7Unpad(processed);
					if(processed != null)
						fout.write(ByteBuffer.wrap(processed));

					break;
				} else {
					fout.write(ByteBuffer.wrap(processed));
				}
			}
			// Reached after the last chunk; a rejected unpad still counts as success, and that
			// chunk's output is simply not written.
			ans = true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fin != null)
					fin.close();
				if (fout != null)
					fout.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ans;
	}

}
