/*
 * Parses a tagged binary pack file. After a fixed 4-byte little-endian signature, it scans
 * records. '#' records carry typed header fields that fill the public metadata fields, and '$'
 * records are sections whose id, length and absolute file offset are stored. Some header fields
 * name which section ids hold the chapter index, key list, name list and header bytes, so those
 * fields must come before the sections they describe. readChapter, readChapterInto and
 * decodeChapter map a chapter number to a section id, seek the one shared stream to its offset
 * through readBytesAt, and may inflate the content with LzDecoder. readPosition mirrors how far
 * that stream has been consumed, so every read must advance it.
 */
package com.tallatix.android.view.readbook.cache;

import com.tallatix.android.view.readbook.checksum.LzDecoder;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * One instance holds one open pack at a time; parseBook closes the previous file and empties every
 * list before filling them again.
 */
public class BookPackReader {
	/**
	 * Both come from field 0x0001: its first byte, then the next two bytes read as a signed
	 * little-endian short; isSupported compares headerValue with 1024.
	 */
	public byte headerFlag = 0x00;
	public int headerValue;
	
	public String bookTitle = "";
	public String author = "";
	public String publisher = "";
	public String publishDate = "";
	public String isbn = "";
	public String category = "";
	public String description = "";
	public String coverUrl = "";
	/**
	 * Set from fields 0x000F and 0x000E; either being true lets readChapter return data and makes
	 * parseBook allocate chunkBuffer.
	 */
	public boolean hasEncryptedChapters = false;
	public boolean hasFreeChapters = false;
	public int wordCount = 0;
	
	/**
	 * Content of the section whose id equals contentTag; stays as before until such a section is
	 * read.
	 */
	private byte[] headerBytes;
	public byte keyFlag = 0x00;
	/**
	 * Section ids chosen by fields 0x0081, 0x0083, 0x0084 and 0x0082; they default to 0, so a
	 * section with id 0 read before those fields matches them.
	 */
	public int chapterIdTag = 0x00;
	public int chapterSizeTag = 0x00;
	public int compressedTag = 0x00;
	public int contentTag = 0x00;
	private byte[] footerBytes;
	
	public int pageCount = 0;
	public int lastIndex = 0;
	/**
	 * Both set to -1 by parseBook; isLastChapter is true when currentIndex + 1 equals lastIndex.
	 */
	public int currentIndex = 0;
	
	
	/**
	 * Sized by parseBook to the largest section length, then replaced by each successful
	 * decodeChapter with its 32 KB output.
	 */
	public byte[] chunkBuffer = null;
	public byte[] extraData = null;
	
	/**
	 * chapterIds, chapterOffsets and chapterLengths are parallel, one entry per section in file
	 * order; chapterIndex maps a chapter number to a section id.
	 */
	public Vector chapterIds = new Vector();
	public Vector chapterOffsets = new Vector();
	public Vector chapterLengths = new Vector();
	public Vector chapterIndex = new Vector();
	public Vector chapterKeys = new Vector();
	public Vector chapterNames = new Vector();
	
	/**
	 * Reallocated as 16 bytes on every parse; field 0x00F1 fills it.
	 */
	public byte[] keyBytes = null;
	private DataInputStream stream = null;
	private FileSource packFile = null;
	
	/**
	 * Byte count already consumed from stream, used by readBytesAt to skip forward instead of
	 * reopening.
	 */
	private int readPosition = 0;
	
	public final byte[] getHeaderBytes() {
		return headerBytes;
	}
	
	public final byte[] getFooterBytes() {
		return footerBytes;
	}
	
	/**
	 * Errors are printed, not thrown; the references are kept, so isOpen asks packFile rather than
	 * checking for null.
	 */
	public void close() {
		try {
			if (stream != null) {
				stream.close();
			}
			if (packFile != null) {
				packFile.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean isOpen() {
		return packFile == null ? false : packFile.isOpened();
	}
	
	/**
	 * Closing first releases any earlier pack; the position resets because a new stream starts at
	 * byte 0.
	 */
	private void openFile(String path) throws IOException {
		close();
		packFile = new FileSource(path);
		
		stream = packFile.openDataStream();
		readPosition = 0;
	}
	
	/**
	 * A DataInputStream cannot rewind, so backward seeks reopen the file and count from 0 again.
	 */
	private void reopenStream() throws IOException {
		stream.close();
		
		stream = packFile.openDataStream();
		readPosition = 0;
	}
	
	/**
	 * Returns false for a wrong signature or a malformed record, and true otherwise, even when no
	 * section was found; stream errors from openFile propagate.
	 */
	public boolean parseBook(String path) throws Exception {
		// clean data
		keyBytes = new byte[16];
		chapterIds.removeAllElements();
		chapterOffsets.removeAllElements();
		chapterLengths.removeAllElements();
		chapterIndex.removeAllElements();
		chapterKeys.removeAllElements();
		chapterNames.removeAllElements();
		
		// open file
		openFile(path);
		if (packFile == null) {
			return false;
		}
		
		// header
		int intHeader = readIntLE(stream);
		readPosition += 4;
		if (intHeader != 0xDE9A9B89) {
			return false;
		}
		
		// Absolute offset of the current record; it starts after the 4 signature bytes and grows
		// by each record's declared size, which includes the tag and its header bytes.
		int fileOffset = 4;
		while (readPosition < packFile.length()) {
			char nTagID = unsignedByteToChar(stream.readByte());
			readPosition += 1;
			if (nTagID == '#') {
                // field id 2 bytes, field type 1 byte, size 1 byte, then the value
                short nFieldID = readShortLE(stream);
				readPosition += 2;
                byte nFieldType = stream.readByte();
                readPosition += 1;
                int byteSize = stream.readUnsignedByte();
                readPosition += 1;
                // byteSize counts the 5 header bytes, so the value is byteSize - 5 long; a
                // byteSize of 9 gives a 4-byte value, while sizes below 5 would give a negative
                // length.
                if (byteSize < 5) {
                	return false;
                }
                byte[] bytesValue = new byte[byteSize - 5];
                stream.read(bytesValue, 0, byteSize - 5);//field value, could be type:integer, string, byte...
				readPosition += byteSize - 5;
				
				applyHeaderField(nFieldID, nFieldType, bytesValue);
				fileOffset += byteSize;
			} else if (nTagID == '$') {
                // chapter id 4 bytes, chapter size 4 bytes, then the content
                int nChapterID = readIntLE(stream);
				readPosition += 4;
                int nChapterSize = readIntLE(stream);
				readPosition += 4;
                // The size includes the 9-byte prefix of tag, id and size; the long cast keeps the
                // check from overflowing, and a size of 109 needs at least 100 bytes left after
                // readPosition.
                if (nChapterSize < 9 || (long) nChapterSize - 9 > packFile.length() - readPosition) {
                	return false;
                }
                
                // remember id, size and offset of each section
                chapterIds.addElement(new Integer(nChapterID));
                chapterLengths.addElement(new Integer(nChapterSize));
                // The stored offset points at the '$' byte, which is why readers add 9 to reach
                // the content.
                chapterOffsets.addElement(new Integer(fileOffset));
                
                // read content
                byte[] nChapterData = new byte[nChapterSize - 9];
                stream.read(nChapterData, 0, nChapterSize - 9);
				readPosition += nChapterSize - 9;
                
                // chapterIndex tag
                if (nChapterID == chapterIdTag) {
                    // Content is read as little-endian ints, and bytes past the last whole 4 are
                    // ignored, so 10 content bytes give 2 entries; the vector is cleared, so a
                    // repeated section replaces it.
                    int sizeOfChapter = (nChapterSize - 9) / 4;
                    chapterIndex.removeAllElements();
                    for (int i = 0; i < sizeOfChapter; i++) {
                        byte[] nValue = new byte[] { nChapterData[i * 4],
                                nChapterData[i * 4 + 1], nChapterData[i * 4 + 2],
                                nChapterData[i * 4 + 3] };
                        
                        chapterIndex.addElement(new Integer(bytesToInt(nValue)));
                    }
                }
                
                // chapterSize tag
                if (nChapterID == chapterSizeTag) {
                    // Unlike chapterIndex, chapterKeys is not cleared here, so a repeated section
                    // appends its entries.
                    int sizeOfChapterSize = (nChapterSize - 9) / 4;
                    
                    for (int i = 0; i < sizeOfChapterSize; i++) {
                        byte[] nValue = new byte[] { nChapterData[i * 4],
                                nChapterData[i * 4 + 1], nChapterData[i * 4 + 2],
                                nChapterData[i * 4 + 3]  };
                        chapterKeys.addElement(new Integer(bytesToInt(nValue)));
                    }
                }
                
                if(nChapterID==contentTag) {
                	headerBytes = nChapterData;
                }
                
                // NameTag
                if (nChapterID == compressedTag) {
                    // Each entry is a length byte followed by that many bytes of two-byte text;
                    // for bytes 04 41 00 42 00 the name is "AB" and i advances by 5. Scanning
                    // stops at an entry that would run past the end.
                    for (int i = 0; i < nChapterData.length; ) {
                        int chapterNameSize = (int) unsignedByteToChar(nChapterData[i]);
                        if (chapterNameSize < 0 || i + 1 + chapterNameSize > nChapterData.length) {
                            break;
                        }
                        
                        byte[] bytesChapterName = new byte[chapterNameSize];
                        System.arraycopy(nChapterData, i + 1, bytesChapterName, 0,
                        		bytesChapterName.length);
                        
                        chapterNames.addElement(bytesToUtf16(bytesChapterName));
                        i = i + chapterNameSize + 1;
                    }
                }
                
                fileOffset += nChapterSize;
            }
            else if (readPosition + 5 + 16 < packFile.length()) {
            	skipBytes(stream, 1);
            	readPosition += 1;
            } else {
            	break;
            }
		}

		lastIndex = -1;
		currentIndex = -1;

		if (hasEncryptedChapters || hasFreeChapters) {
			int maxSize = maxValue(chapterLengths);
			chunkBuffer = new byte[maxSize];
		}
		
		return true;
	}
	
	public void skipBytes(DataInputStream is, int n) {
		StreamUtil.skipBytes(is, n);
	}
	
	/**
	 * Field types other than 0, 1 and 3 and unknown ids are ignored. Each case assumes the value
	 * is long enough for what it reads; bytesToInt yields 0 unless given exactly 4 bytes, so a
	 * 2-byte 0x000A value sets wordCount to 0.
	 */
	public void applyHeaderField(short fieldId, byte fieldType, byte[] fieldValue) {
		// only field types 0, 1 and 3 are handled
		if (fieldType == 1 || fieldType == 3 || fieldType == 0) {
			switch (fieldId) {
			case 0x00F1:
				// book key
				System.arraycopy(fieldValue, 0, keyBytes, 0, 16);
				break;
			case 0x0001:
				headerFlag = fieldValue[0];
				// bytesToShort sign-extends the high byte: 00 04 gives 1024 and 00 80 gives
				// -32768.
				headerValue = bytesToShort(new byte[] { fieldValue[1], fieldValue[2] });
				break;
			case 0x0002:
				bookTitle = bytesToUtf16(fieldValue);
				break;
			case 0x0003:
				author = bytesToUtf16(fieldValue);
				break;
			case 0x0004:
				publisher = bytesToUtf16(fieldValue);
				break;
			case 0x0005:
				publishDate = bytesToUtf16(fieldValue);
				break;
			case 0x0006:
				isbn = bytesToUtf16(fieldValue);
				break;
			case 0x0007:
				category = bytesToUtf16(fieldValue);
				break;
			case 0x0008:
				description = bytesToUtf16(fieldValue);
				break;
			case 0x0009:
				coverUrl = bytesToUtf16(fieldValue);
				break;
			case 0x000A:
				wordCount = bytesToInt(fieldValue);
				break;
			case 0x000B:
				pageCount = bytesToInt(fieldValue);
				break;
			case 0x000E:
				if (fieldValue[0] == 0)	{
					hasFreeChapters = false;
				} else {
					hasFreeChapters = true;
				}
				break;
			case 0x000F:
				if (fieldValue[0] == 0) {
					hasEncryptedChapters = false;
				} else {
					hasEncryptedChapters = true;
				}
				break;
			case 0x0081:
                chapterIdTag = bytesToInt(fieldValue);
                break;
            case 0x0082:
                // The value packs a flag byte followed by a 4-byte little-endian id, so it must be
                // at least 5 bytes long.
                keyFlag = fieldValue[0];
                contentTag = bytesToInt(new byte[] {
                        fieldValue[1], fieldValue[2], fieldValue[3], fieldValue[4] });
                break;
            case 0x0083:
                chapterSizeTag = bytesToInt(fieldValue);
                break;
            case 0x0084:
                compressedTag = bytesToInt(fieldValue);
                break;
			}
		}
	}
	
	/**
	 * Uses keyBytes, so parseBook must have run. With any nonzero key byte, both wordCount and
	 * headerValue must be below their limits; otherwise both must be at or above them, so mixed
	 * cases always fail.
	 */
	public boolean isSupported() {
		boolean isSecurity = false;
		for (int i = 0; i < 16; i++) {
			if (keyBytes[i] != 0) {
				isSecurity = true;
				break;
			}
		}
		
		if (isSecurity) {
			return wordCount < 0x05f5e100 && headerValue < 1024;
		}
		
		return wordCount >= 0x05f5e100 && headerValue >= 1024;
	}
	
	/**
	 * Returns the section content as stored, without inflating it; the first section with the
	 * mapped id wins, and null covers both flags false, a bad index and no matching section.
	 */
	public byte[] readChapter(int index) {
		if (!hasEncryptedChapters && !hasFreeChapters) {
			return null;
		}
		
		if (index < 0 || index >= chapterIndex.size()) {
			return null;
		}
		
		int nID = ((Integer) chapterIndex.elementAt(index)).intValue();
		int nLength = chapterIds.size();
		for (int i = 0; i < nLength; i++) {
			int sectionId = ((Integer) chapterIds.elementAt(i)).intValue();
			int sectionOffset = ((Integer) chapterOffsets.elementAt(i)).intValue();
			int sectionLength = ((Integer) chapterLengths.elementAt(i)).intValue();
			if (sectionId == nID) {
				sectionLength -= 9;
				sectionOffset += 9;
				return readBytesAt(sectionOffset, sectionLength);
			}
		}
		
		return null;
	}
	
	/**
	 * Inflates every section with the mapped id into buffer at offset. It returns -1 on any
	 * exception and 0 otherwise, including when nothing matched; with plenty of free memory the
	 * decoder may write up to 32 KB after offset.
	 */
	public int readChapterInto(byte[] buffer, int offset, int index) {
		if (index < 0 || index >= chapterIndex.size()) {
			return 0;
		}
		
		int nID = ((Integer) chapterIndex.elementAt(index)).intValue();
		int nLength = chapterIds.size();
		for (int i = 0; i < nLength; i++) {
			int sectionId = ((Integer) chapterIds.elementAt(i)).intValue();
			if (nID != sectionId) {
				continue;
			}
			
			int sectionLength = ((Integer) chapterLengths.elementAt(i)).intValue();
			int sectionOffset = ((Integer) chapterOffsets.elementAt(i)).intValue();
			try {
				// read the content
				sectionOffset += 9;
				sectionLength -= 9;
				byte[] sectionData = readBytesAt(sectionOffset, sectionLength);
				
				// decompress into
				decompressInto(buffer, offset, sectionData);
			} catch (Exception e) {
				return -1;
			}
		}
		
		return 0;
	}
	
	/**
	 * chunkBuffer is cleared before each read, so a failure leaves it null and returns -1; when no
	 * section matches, chunkBuffer keeps its old value and 0 is returned.
	 */
	public int decodeChapter(int index) {
		if (index < 0 || index >= chapterIndex.size()) {
			return 0;
		}
		
		int nID = ((Integer) chapterIndex.elementAt(index)).intValue();
		int nLength = chapterIds.size();
		for (int i = 0; i < nLength; i++) {
			int sectionId = ((Integer) chapterIds.elementAt(i)).intValue();
			int sectionLength = ((Integer) chapterLengths.elementAt(i)).intValue();
			int sectionOffset = ((Integer) chapterOffsets.elementAt(i)).intValue();
			if (nID != sectionId) {
				continue;
			}
			
			try {
				// read the content
				chunkBuffer = null;
				sectionOffset += 9;
				sectionLength -= 9;
				byte[] sectionData = readBytesAt(sectionOffset, sectionLength);
				
				// decompress into
				chunkBuffer = decompress(sectionData);
			} catch (Exception e) {
				return -1;
			}
		}
		
		return 0;
	}
	
	public boolean isLastChapter() {
		return (currentIndex + 1 == lastIndex);
	}
	
	/**
	 * Returns -1 for an empty vector; every element must be an Integer.
	 */
	public static int maxValue(final Vector array) {
		int maxValue = -1;
		int size = array.size();
		for (int i = 0; i < size; i++) {
			final int x = ((Integer) array.elementAt(i)).intValue();
			maxValue = maxValue < x ? x : maxValue;
		}
		return maxValue;
	}
	
	/**
	 * Arrays of different lengths are unequal without comparing any bytes.
	 */
	public static boolean equalBytes(final byte[] a, final byte[] b) {
		boolean isEqual = false;
		if (a.length == b.length) {
			isEqual = true;
			
			for (int i = 0; i < a.length; i++) {
				if (a[i] != b[i]) {
					isEqual = false;
					break;
				}
			}
		}
		return isEqual;
	}
	
	/**
	 * Low byte first: bytes 01 02 00 00 give 0x0201, which is 513.
	 */
	public static int readIntLE(DataInputStream is) {
		int nValue = 0;
		byte nByte;
		for (int shift = 0; shift < 32; shift = shift + 8) {
			try {
				nByte = is.readByte();
				
				if (shift == 0) {
					nByte = (byte) unsignedByteToChar(nByte);
				}
				
				nValue = ((nByte & 0xFF) << shift) | nValue;
			} catch (IOException e) {
				nValue = -1;
			}
		}
		return nValue;
	}
	
	/**
	 * Low byte then high byte: 34 12 gives 0x1234; a failed read returns 0.
	 */
	public static short readShortLE(DataInputStream is) {
		short nValue = 0;
		try {
			int value = is.readByte();
			value = value < 0 ? value + 256 : value;
			byte byteLow = (byte) value;
			byte byteHigh = is.readByte();
			nValue = (short) (((byteHigh << 8) & 0xFF00) | (byteLow & 0xFF));
		} catch (IOException e) {
		}
		return nValue;
	}
	
	/**
	 * read from the offset; the stream is reopened if the offset lies before the current position
	 */
	public byte[] readBytesAt(int addr, int length) {
		byte[] result;
		try {
			result = new byte[length];
			if (readPosition <= addr) {
				skipBytes(stream, addr - readPosition);
			} else {
				reopenStream();
				skipBytes(stream, addr);
			}

            stream.read(result, 0, length);
            readPosition = addr + length;
		} catch (IOException e) {
			result = null;
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Independent of this instance's stream; it opens its own file each call and closes both
	 * streams in every case.
	 */
	public static byte[] readFileRange(String file, int pos, int len) {
		byte[] range = null;
		FileSource fs = null;
		DataInputStream is = null;
		try {
			fs = new FileSource(file);
			is = new DataInputStream(fs.openStream());
			
			is.skip(pos);
			range = new byte[len];
			is.read(range, 0, len);
		} catch (IOException e) {
			range = null;
		} catch (RuntimeException e2) {
			range = null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
			try {
				if (fs != null) {
					fs.close();
				}
			} catch (IOException e) {
			}
		}
		return range;
	}
	
	/**
	 * Free heap above 100 KB chooses bulk mode, which hands the decoder the whole input and a 32
	 * KB output window each round. Otherwise it feeds one byte in and out per call until 32 KB
	 * come out or the input is used up. A decode return of 1 ends either loop.
	 */
	public static void decompressInto(byte[] output, int offset, byte[] input) throws Exception {
		System.gc();
		
		final int iLength = input.length;
		LzDecoder decoder = new LzDecoder();
		decoder.input = input;
		decoder.inputIndex = 0;
		
		if (Runtime.getRuntime().freeMemory() > 100L * 1024) {
			// set up the input and output buffers
			decoder.inputAvailable = input.length;
			decoder.init();
			while (decoder.totalInput < iLength) {
				decoder.output = output;
				decoder.outputIndex = offset;
				decoder.outputAvailable = 32 * 1024;
				
				int code = decoder.decode(0);
				if (code == 1) {
					break;
				}
			}
		} else {
			// set up the output buffer
			decoder.output = output;
			decoder.outputIndex = offset;
			
			// decode one byte at a time
			decoder.init();
			while (decoder.totalOutput < 32 * 1024 && decoder.totalInput < iLength) {
				decoder.outputAvailable = 1;
				decoder.inputAvailable = 1;

				if (decoder.decode(0) == 1) {
					break;
				}
			}
		}
		
		decoder.end();
		System.gc();
	}
	
	/**
	 * Same two modes as decompressInto, but into a fresh 32 KB array that is returned however much
	 * of it was filled.
	 */
	public static byte[] decompress(byte[] input) throws Exception {
		System.gc();
		
		final int iLength = input.length;
		byte[] outBuffer = new byte[32 * 1024];
		LzDecoder decoder = new LzDecoder();
		decoder.input = input;
		decoder.inputIndex = 0;
		
		if (Runtime.getRuntime().freeMemory() > 100L * 1024) {
			// set up the input and output buffers
			decoder.inputAvailable = input.length;
			decoder.init();
			while (decoder.totalInput < iLength) {
				decoder.output = outBuffer;
				decoder.outputIndex = 0;
				decoder.outputAvailable = 32 * 1024;
				
				int code = decoder.decode(0);
				if (code == 1) {
					break;
				}
			}
		} else {
			// set up the output buffer
			decoder.output = outBuffer;
			decoder.outputIndex = 0;
			
			// decode one byte at a time
			decoder.init();
			while (decoder.totalOutput < 32 * 1024 && decoder.totalInput < iLength) {
				decoder.outputAvailable = 1;
				decoder.inputAvailable = 1;

				if (decoder.decode(0) == 1) {
					break;
				}
			}
		}
		
		decoder.end();
		System.gc();
		return outBuffer;
	}

	/**
	 * Reads in 512-byte windows into an array of the given length, so the stream must not yield
	 * more than length bytes; after an OutOfMemoryError it waits 3 seconds and returns what it
	 * has.
	 */
	public static byte[] readAllBytes(DataInputStream is, long length) {
		int INT_WINDOW = 1024 >> 1;
		int writePosition = 0;
		byte[] memoryFile = new byte[(int) length];

		int readed = 0;
		byte[] windowBuffer = new byte[INT_WINDOW];
		try {
			while ((readed = is.read(windowBuffer)) > 0) {
				System.arraycopy(windowBuffer, 0, memoryFile, writePosition, readed);
				writePosition += readed;
				windowBuffer = new byte[INT_WINDOW];
			}
			System.gc();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e1) {
			}
		}
		return memoryFile;
	}

	/**
	 * The result has length to, not to - from: from 2 and to 3 copy original[2..4]; out-of-range
	 * arguments return null.
	 */
	public static byte[] copyOfRange(byte[] original, int from, int to) {
		byte[] newBytes = null;
		try {
			newBytes = new byte[to];
			System.arraycopy(original, from, newBytes, 0, to);
		} catch (RuntimeException e) {
			newBytes = null;
			e.printStackTrace();
		}
		return newBytes;
	}

	/**
	 * Maps a signed byte to 0..255, so -1 becomes 255.
	 */
	private static char unsignedByteToChar(byte b) {
		if (b < 0) {
			return (char) (b + 256);
		} else {
			return (char) b;
		}
	}

	/**
	 * Returns 0 when fewer than 4 bytes remain at pos. Shifting each char-cast byte left by 24
	 * drops its sign extension before >>> places it, so bytes 01 00 00 80 give 0x80000001.
	 */
	public static int readIntAt(byte[] bytes, int pos) {
		int result = 0;
		byte[] rawValue = new byte[4];
		try {
			rawValue[0] = bytes[pos];
			rawValue[1] = bytes[pos + 1];
			rawValue[2] = bytes[pos + 2];
			rawValue[3] = bytes[pos + 3];
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}

		result = ((((char) rawValue[3]) << 24) + ((((char) rawValue[2]) << 24) >>> 8) + ((((char) rawValue[1]) << 24) >>> 16));
		return result + (rawValue[0] < 0 ? rawValue[0] + 256 : rawValue[0]);
	}

	/**
	 * Inverse of bytesToInt, low byte first: 0x01020304 becomes 04 03 02 01.
	 */
	public static byte[] intToBytes(int nValue) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte) (nValue << 24 >>> 24);
		bytes[1] = (byte) (nValue << 16 >>> 24);
		bytes[2] = (byte) (nValue << 8 >>> 24);
		bytes[3] = (byte) (nValue >>> 24);

		return bytes;
	}

	/**
	 * The high byte is placed at bits 8 to 15 and the low byte is added unsigned, so 34 12 gives
	 * 0x1234; fewer than 2 bytes gives 0.
	 */
	public static short readShortAt(byte[] bytes, int pos) {
		short result = 0;
		byte[] rawValue = new byte[2];
		try {
			rawValue[0] = bytes[pos];
			rawValue[1] = bytes[pos + 1];
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}

		result = (short) (((((char) rawValue[1]) << 24) >>> 16) + (rawValue[0] < 0 ? rawValue[0] + 256 : rawValue[0]));
		return result;
	}

	/**
	 * An index out of range returns 0 instead of throwing.
	 */
	public static byte readByteAt(byte[] bytes, int pos) {
		byte result = 0;
		byte[] rawValue = new byte[1];
		try {
			rawValue[0] = bytes[pos];
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
		
		result = rawValue[0];
		return result;
	}

	/**
	 * read text from the bytes, two bytes per character, low byte first
	 */
	public static String bytesToUtf16(final byte[] bytes) {
		String str;
		final StringBuffer sb = new StringBuffer();
		if (bytes.length % 2 != 0) {
			str = sb.toString();
		} else {
			for (int i = 0; i < bytes.length / 2; i++) {
				int a = (bytes[i * 2] < 0 ? bytes[i * 2] + 256 : bytes[i * 2]);
				int b = bytes[i * 2 + 1] << 8;
				b = b < 0 ? b + 65536 : b;
				char c = (char) (a + b);
				sb.append(c);
			}
			str = sb.toString();
		}
		return str;
	}

	/**
	 * each character to 2 bytes
	 */
	public static byte[] utf16ToBytes(final String text) {
		byte[] bytes;
		try {
			bytes = new byte[text.length() * 2];

			for (int i = 0; i < text.length(); i++) {
				bytes[i * 2] = (byte) (text.charAt(i) << 8 >>> 8);
				bytes[i * 2 + 1] = (byte) (text.charAt(i) >>> 8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return bytes;
	}

	/**
	 * Any length other than 4 returns 0.
	 */
	public static int bytesToInt(byte[] rawValue) {
		int result = 0;
		if (rawValue.length == 4) {
			result = ((((char) rawValue[3]) << 24) + ((((char) rawValue[2]) << 24) >>> 8) + ((((char) rawValue[1]) << 24) >>> 16));
			result += (rawValue[0] < 0 ? rawValue[0] + 256 : rawValue[0]);
		}
		return result;
	}
	
	/**
	 * Only the high byte keeps its sign, giving results from -32768 to 32767.
	 */
	public static int bytesToShort(byte[] rawValue) {
		int result = 0;
		if (rawValue.length == 2) {
			result = rawValue[1] << 8;
			result += rawValue[0] & 0xFF;
		}
		return result;
	}

	/**
	 * Negative input gives '0' and 10 gives 'a'; values above 15 keep counting past 'f'.
	 */
	public static char toHexDigit(int digit) {
		if(digit < 0) {
			return '0';
		}
		
		if (digit <= 9) {
			digit += '0';
		} else if (digit >= 10) {
			digit = digit - 10 + 'a';
		} else {
			digit = '0';
		}
		
		return (char) digit;
	}
	
	/**
	 * Returns an empty string for an odd length, an offset outside content, a length of zero or
	 * less, or a range running past the end.
	 */
	public static String readUtf16Text(byte[] content, int offset, int length) {
		String str;
		final StringBuffer sb = new StringBuffer();
		if (length % 2 != 0) {
			str = sb.toString();
		} else {
			if (offset < 0 || offset >= content.length) {
				str = sb.toString();
			} else if (length <= 0 || offset + length > content.length) {
				str = sb.toString();
			} else {
				for (int i = 0; i < length / 2; i++) {
					int a = (content[i * 2 + offset] < 0 ? content[i * 2 + offset] + 256 : content[i * 2 + offset]);
					int b = content[i * 2 + offset + 1] << 8;
					b = b < 0 ? b + 65536 : b;
					// '\51' is an octal literal for 0x29, so together with a high part of 0x2000
					// it matches the character 0x2029.
					if (a == '\51' && b == 0x2000) {
						// skip U+2029 paragraph separators
					} else {
						char c = (char) (a + b);
						sb.append(c);
					}
				}
				str = sb.toString();
			}
		}
		return str;
	}
	
	/**
	 * Same encoding as utf16ToBytes, but exceptions are swallowed, and a null text returns null.
	 */
	public static byte[] encodeUtf16(String text) {
		byte[] bytes = null;
		try {
			bytes = new byte[text.length() * 2];
			for (int i = 0; i < text.length(); i++) {
				bytes[i * 2] = (byte) (text.charAt(i) << 8 >>> 8);
				bytes[i * 2 + 1] = (byte) (text.charAt(i) >>> 8);
			}
		} catch (Exception e) {
		}
		return bytes;
	}
	
}
