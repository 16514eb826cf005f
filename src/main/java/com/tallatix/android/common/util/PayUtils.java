/*
 * Helpers for a payment plugin exchange. signAndEncode hashes the order XML with MD5, encrypts the
 * digest with an RSA private key from a PKCS12 store, and passes it through
 * FileSaver.base64Encode. buildUpompXml wraps that signature and the merchant fields into the
 * request XML, and handlePayResponse and isPaySuccess read the flat XML that comes back. The
 * static paySuccess flag is shared with PayResultHandler, which sets and clears it. Every step
 * catches its own exceptions, so failures surface only as null, false or a toast.
 */
package com.tallatix.android.common.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.FileSaver;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.CallBackInterface;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;

import javax.crypto.Cipher;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class PayUtils {
	/**
	 * Package-wide flag written by PayResultHandler with each isPaySuccess result and reset after
	 * a successful callback.
	 */
	static boolean paySuccess = false;

	/**
	 * 处理返回信息， 弹出支付状态
	 * 
	 * @param data
	 */
	public static void handlePayResponse(Intent data) {
		try {
			if (data != null) {
				Bundle bundle = data.getExtras();
				// A null extras Bundle or a missing "xml" entry throws, and the outer catch only
				// prints it.
				byte[] bytes = bundle.getByteArray("xml");
				String strRet = new String(bytes, "utf-8");
				XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance()
						.newPullParser();
				xmlPullParser.setInput(new InputStreamReader(
						new ByteArrayInputStream(strRet.getBytes())));

				// The first nextTag steps onto the root element. Each loop turn then visits one
				// child, and nextText reads its text and leaves the parser on that child's end
				// tag. The loop stops at the root's end tag, while a nested child element makes
				// nextText throw and ends parsing.
				xmlPullParser.nextTag();
				while (xmlPullParser.nextTag() != XmlPullParser.END_TAG) {
					xmlPullParser.require(XmlPullParser.START_TAG, null, null);
					String nodeName = xmlPullParser.getName();
					String value = new String(xmlPullParser.nextText()
							.getBytes("utf-8"));
					// Only respDesc is shown; an empty description is replaced with the same fixed
					// text shown when data is null.
					if (nodeName.equals("respDesc")) {
						value = value.trim();
						if (value.length() == 0) {
							value = "\u652f\u4ed8\u5931\u8d25";
						}

						ToolUtils.showToast(value, true);
					}
				}
			} else {
				ToolUtils.showToast("\u652f\u4ed8\u5931\u8d25", true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the asset cannot be opened, with the error only printed.
	 */
	public static InputStream openAsset(String fileName) {
		InputStream is = null;
		try {
			is = ApplicationData.instance.getAssets().open(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return is;
	}

	public static String signAndEncode(String orderXml, String keyAlias,
			String keyPwd, InputStream is) {
		// Stays null when hashing, encrypting or encoding throws.
		String base64Sign = null;
		try {
			// 对交易信息签名
			byte[] signBytes = rsaEncrypt(md5(orderXml), keyAlias, keyPwd, is);
			// 签名（签名+base64编码）
			byte[] encodeSign = FileSaver.base64Encode(signBytes);
			base64Sign = new String(encodeSign);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return base64Sign;
	}

	public static String buildUpompXml(String sign, String merchantId,
			String merchantOrderId, String merchantOrderTime) {
		StringBuilder sb = new StringBuilder();
		// Builds the root element with its application and version attributes, then the four child
		// elements in this fixed order.
		sb.append("<?xml version='1.0' encoding='UTF-8' ?>");
		sb.append("<upomp ");
		sb.append(" application='LanchPay.Req'");
		sb.append(" version='1.0.0' ");
		sb.append(">");
		sb.append("<merchantId>").append(merchantId).append("</merchantId>");
		sb.append("<merchantOrderId>").append(merchantOrderId)
				.append("</merchantOrderId>");
		sb.append("<merchantOrderTime>").append(merchantOrderTime)
				.append("</merchantOrderTime>");
		sb.append("<sign>").append(sign).append("</sign>");
		sb.append("</upomp>");
		return sb.toString();
	}

	static byte[] md5(String signXml) {
		byte[] encodeMD5 = null;
		try {
			// Returns the 16-byte MD5 digest of the UTF-8 bytes, or null if the algorithm or
			// charset is unavailable.
			MessageDigest alg = MessageDigest.getInstance("MD5");
			alg.update(signXml.getBytes("utf-8"));
			encodeMD5 = alg.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return encodeMD5;
	}

	static byte[] rsaEncrypt(byte[] md5, String keyAlias, String keyPwd,
			InputStream is) {
		byte[] signBytes = null;
		try {
			// The same keyPwd unlocks both the PKCS12 store and the key entry under keyAlias. The
			// stream is closed once the store is loaded, so one stream serves one call.
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(is, keyPwd.toCharArray());
			is.close();

			PrivateKey priK = (PrivateKey) ks.getKey(keyAlias,
					keyPwd.toCharArray());

			// Encrypting with the private key under PKCS#1 padding produces the signature bytes,
			// as long as the key's modulus; a 1024-bit key turns the 16-byte digest into 128
			// bytes. Any exception leaves the result null.
			Cipher cp = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cp.init(Cipher.ENCRYPT_MODE, priK);
			signBytes = cp.doFinal(md5);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return signBytes;
	}

	/**
	 * 
	 * @param strRet
	 * @return true：成功，false：失败
	 */
	public static boolean isPaySuccess(String strRet) {
		try {
			// Each respCode child is checked in turn. A trimmed "0000" shows one fixed toast and
			// returns true; any other value shows the other toast and parsing goes on, so a later
			// respCode could still return true. Empty input, a parse error or no matching respCode
			// returns false.
			if (!TextUtils.isEmpty(strRet)) {
				XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance()
						.newPullParser();
				xmlPullParser.setInput(new InputStreamReader(
						new ByteArrayInputStream(strRet.getBytes())));
				xmlPullParser.nextTag();
				while (xmlPullParser.nextTag() != XmlPullParser.END_TAG) {
					xmlPullParser.require(XmlPullParser.START_TAG, null, null);
					String nodeName = xmlPullParser.getName();
					String value = new String(xmlPullParser.nextText().getBytes(
							"utf-8"));
					if (nodeName.equals("respCode")) {
						if (value.trim().equals("0000")) {
							ToolUtils.showToast("\u652f\u4ed8\u6210\u529f", true);
							return true;
						} else {
							ToolUtils.showToast("\u652f\u4ed8\u5931\u8d25", true);
						}
					}
				}
			} else {
				ToolUtils.showToast("\u652f\u4ed8\u5931\u8d25", true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/* 创建消息Handler */
	public static Handler createPayHandler(final CallBackInterface callback,
			final String resultTag) {
		// PayResultHandler relies on Handler's no-argument constructor, so the handler binds to
		// the Looper of the thread calling this method, and that thread must have one.
		return new PayResultHandler(callback, resultTag);
	}
}
