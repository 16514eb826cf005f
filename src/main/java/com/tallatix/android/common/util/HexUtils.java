package com.tallatix.android.common.util;

/**
 * 用于字符串的处理，主要是进行十六进制的相关运算
 */
public class HexUtils {
	/** 
	 * 将字符串转换为16进制字符串; 
	 * @param str 
	 * @return 
	 */ 
	public static String stringToHex(String str) { 
	   char[] chars = "0123456789ABCDEF".toCharArray(); 
	   StringBuilder sb = new StringBuilder(""); 
	   byte[] bs = str.getBytes(); 
	   int bit; 
	   for (int i = 0; i < bs.length; i++) { 
	      // Each byte becomes two digits followed by a space, and trim drops the last space: "AB"
	      // gives bytes 0x41, 0x42 and the text "41 42".
	      bit = (bs[i] & 0x0f0) >> 4; 
	      sb.append(chars[bit]); 
	      bit = bs[i] & 0x0f; 
	      sb.append(chars[bit]); 
	      sb.append(' ');
	   }
	   return sb.toString().trim(); 
	} 
	

	/** 
	 * 将16进制字符串转换为字符串; 
	 * @param strhex 
	 * @return 
	 */ 
	public static String hexToString(String strhex) { 
	   char[] chars = strhex.toCharArray(); 
	   // Digits are read in pairs with no separators; an odd trailing digit is dropped because the
	   // length is halved with integer division.
	   byte[] bytes = new byte[strhex.length() / 2]; 
	   String str = "0123456789ABCDEF"; 
	   int n; 
	   for (int i = 0; i < bytes.length; i++) { 
	      n = str.indexOf(chars[2 * i]) * 16; 
	      n += str.indexOf(chars[2 * i + 1]); 
	      bytes[i] = (byte) (n & 0xff); 
	   } 
	   return new String(bytes); 
	} 
	
	public static String bytesToHex(byte[] src){
	    StringBuilder stringBuilder = new StringBuilder("");
	     for (int i = 0; i < src.length; i++) {
	        // Masking with 0xFF turns a negative byte into 0-255, and a one-digit result gets a
	        // leading 0, so {0x0A, (byte) 0xFF} gives "0AFF".
	        int v = src[i] & 0xFF;
	        String hv = Integer.toHexString(v);
	        if (hv.length() < 2) {
	            stringBuilder.append(0);
	         }
	         stringBuilder.append(hv);
	     }
	     return stringBuilder.toString().toUpperCase().trim();
	  }
	 
	/** 
	 * 转为Unicode字符串
	 * @param str
	 * @return
	 */
	public static String toUnicodeEscape(String str) throws Exception { 
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<str.length();i++){
		char c= str.charAt(i);
		String s=Integer.toHexString(0x10000|c).substring(1);
		sb.append("\\u"+s);
		}
		return sb.toString();  
	} 
	
	/** 
	 * 解析Unicode字符串
	 * @param unicode
	 * @return
	 */
	public static String fromUnicodeEscape(String unicode) {
	    int letterLen=6;//每个字母所占长度
	    int count=unicode.length()/letterLen;
	    StringBuilder sb=new StringBuilder();
	    int i=0;
	    for(i=0;i<count;i++){
	        String letter=unicode.substring(i*letterLen,(i+1)*letterLen);
	        String head=letter.substring(2,4);
	        String body=letter.substring(4);
	        int l1=Integer.valueOf(head+"00", 16); //第一个字节
	        int l2=Integer.valueOf(body, 16); //第二个字节
	        int c=l1+l2; //后面的字节和前面的字节相加的和，才是正确的结果
	        char[] cArr=Character.toChars(c);
	        sb.append(new String(cArr));
	    }
	    return sb.toString();
	} 
	
	/**
	 * 将十六进制字符串转换成byte
	 * @param strIn
	 * @return
	 */
	public static byte[] hexToBytes(String strIn){ 
		byte[] arrB;
		if(strIn == null || strIn.equals("")){
			return null;
		}

		strIn = strIn.toUpperCase();
		
		int iLen = strIn.length()/2;
		
		char[] arrC = strIn.toCharArray();
		byte chTmp;
		arrB = new byte[iLen];
		for(int i=0;i<iLen;i++){
			// Example: "1f" becomes "1F", then (1 << 4) | 15 = 0x1F.
			chTmp = (byte)(charToNibble(arrC[2*i]) << 4);
			arrB[i] = (byte)(chTmp | charToNibble(arrC[2*i+1]));
		}
		
		return arrB; 
	} 

	/**
	 * Returns the digit's position in "0123456789ABCDEF", or -1 for any other character.
	 */
	private static byte charToNibble(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	} 

}
