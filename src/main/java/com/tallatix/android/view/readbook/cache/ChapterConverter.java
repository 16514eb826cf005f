/*
 * Re-encodes a text file in place. The encoding is detected from the first 1000 bytes. The file is
 * then read in 500 KiB chunks through a FileBookSource, and each chunk is decoded with TextDecoder
 * and appended as UTF-16LE to a sibling file prefixed "td_". That file finally replaces the
 * original. For encodings 0, 1 and 6, each chunk is cut back to a character boundary, and the cut
 * tail is kept in leftovers, keyed by the next chunk index, to be prepended later. The static
 * fields are shared by all instances and reset by each convert call, so conversions must not run
 * concurrently.
 */
package com.tallatix.android.view.readbook.cache;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Hashtable;

public class ChapterConverter{
	private static BookSource source=null;
	private static int encodingType=7;
	
	private static int chunkSize=1024*500;
	private static int highestChunk=0;
	private static Hashtable<String,byte[]> leftovers=new Hashtable<>(3);
	
	private int totalLength=0;
	private int chunkIndex=0;
	
	public ChapterConverter()
	{
	}
	
	public void convert(String path)
	{
		try
		{
			leftovers.clear();
			highestChunk=0;
			source=new FileBookSource(path);
			// A result of 7 ends the conversion with the file left as it is.
			encodingType=detectEncoding();
			if (encodingType == 7) return;
			totalLength=source.getLength();
			// Index of the last chunk: 1,024,000 bytes gives 2, but because that is an exact
			// multiple it becomes 1, so chunks 0 and 1 are read.
			int lastChunk=totalLength/chunkSize;
			if (totalLength%chunkSize==0) lastChunk--;
			String chunk = null;
			File file=new File(path);
			String dest=file.getParent()+"/td_"+file.getName();
			File destFile=new File(dest);
			if (!destFile.exists()) destFile.createNewFile();
			else
			{
				if (destFile.exists())destFile.delete();
				destFile.createNewFile();
			}
			for(int i=0; i<=lastChunk; i++)
			{
				chunkIndex=i;
				chunk=readChunk();
				appendToFile(destFile, chunk);
			}
			// Reached only if every chunk was appended; an exception earlier leaves the original
			// in place and a partial td_ file beside it.
			file.delete();
			destFile.renameTo(new File(path));
		}catch(Exception ex){ex.printStackTrace();}
	}
	
	private String readChunk()
	{
		String chunk=null;
		byte[] buffer=new byte[chunkSize];
		byte[] bytes=null;
		int read=-1;
		// multi-byte encodings whose chunks must be cut at character boundaries
		boolean byteAligned=(encodingType==0 
				|| encodingType==1 
				|| encodingType==6);
		// Taken only when this chunk is more than one past the highest aligned chunk. The previous
		// chunk is aligned first, unless its tail is already stored, so that its leftover exists.
		// The result of the final pass, which is for the current chunk, is the one kept.
		if (byteAligned && (chunkIndex-highestChunk)>1)
		{
			int counter=1;
			int currChunk=chunkIndex;
			if (!leftovers.containsKey(String.valueOf(chunkIndex))){chunkIndex-=1;counter++;}
			for(int i=0; i<counter; i++)
			{
				read=source.read(buffer, chunkIndex*chunkSize, buffer.length);
				bytes = alignToCharBoundary(buffer);
				buffer=new byte[chunkSize];
				chunkIndex+=1;
			}
			chunkIndex=currChunk;
			buffer=bytes;
			bytes=null;
		}
		else
		{
			read=source.read(buffer, chunkIndex*chunkSize, buffer.length);
			if (byteAligned)
			{
				buffer = alignToCharBoundary(buffer);
				if (chunkIndex>highestChunk) highestChunk=chunkIndex;
			}
		}
		if (read != -1)
		{
			// On the last chunk the zero padding left by a short read is cut: posOfZero ends at
			// the start of the final run of zero bytes, so 'a',0,0 gives 1.
			if ((chunkIndex+1)*chunkSize>=totalLength)
			{
				int posOfZero=buffer.length;
				for(int i=0; i<buffer.length; i++){
					if (buffer[i] == 0){if(posOfZero==buffer.length) posOfZero=i;}
					else posOfZero=buffer.length;
				}
				byte[] rb=new byte[posOfZero];
				for(int i=0; i<rb.length; i++) rb[i]=buffer[i];
				chunk=TextDecoder.decode(rb, encodingType);
				rb=null;
			}
			else chunk=TextDecoder.decode(buffer, encodingType);			
		}
		buffer=null;
		return chunk;
	}
	
	private byte[] alignToCharBoundary(byte[] chunk)
	{
		byte[] result=chunk;
		// Prepend the tail that was cut from the previous chunk.
		if (leftovers.containsKey(String.valueOf(chunkIndex)))
		{
			byte[] bytes=leftovers.get(String.valueOf(chunkIndex));
			if (bytes != null)
			{
				byte[] temp=new byte[chunk.length+bytes.length];
				System.arraycopy(bytes,0,temp,0,bytes.length);
				System.arraycopy(chunk,0,temp,bytes.length,chunk.length);
				chunk=temp;
				temp=null;
			}
		}
		String indexString = String.valueOf(chunkIndex+1);
		boolean doLeftOvers=!leftovers.containsKey(indexString);
		// If the next chunk's leftover already exists, this chunk was aligned before, so the same
		// number of bytes is dropped from its end without scanning.
		if (!doLeftOvers)
		{
			byte[] bytes=leftovers.get(indexString);
			if (bytes!=null){
				int length=chunk.length-bytes.length;
				if (length>0){
					result=new byte[length];
					System.arraycopy(chunk,0,result,0,length);
					return result;
				}
			}
		}
		int pos = chunk.length;
		if (encodingType==0 || encodingType==1)
		{
			// Step back until the last byte is below 127 and not 13, or the last two are 0xA3
			// 0xAC; a chunk ending 0x41 0xB0 gets pos one less, and 0xB0 becomes the leftover.
			while(pos>1)
			{
				int b = 0x0FF & (int)chunk[pos-1];
				//ascii code
				if (b<127 && b != 13) break;
				//two-byte sequence 0xA3 0xAC
				if (b==0xac && (0x0FF & (int)chunk[pos-2])==0xa3) break;
				pos--;
			}
		}
		else if (encodingType==6)
		{
			if (pos>0)
			{
				// Stop when the last byte has its high bit clear, or when the mask tests on the
				// last two or three bytes hold.
				while(pos>3)
				{
					int b1 = 0x0FF & (int)chunk[pos-1];
					if ((b1&0x7F)==b1) break;//ascii-code
					int b2 = 0x0FF & (int)chunk[pos-2];
					int b3 = 0x0FF & (int)chunk[pos-3];
					boolean twoBytes = (b2&0xDF)==b2 && (b1&0xBF)==b1;
					if (twoBytes) break;
					boolean threeBytes = (b3&0xEF)==b3 && (b2&0xBF)==b2 && (b1&0xBF)==b1;
					if (threeBytes) break;
					pos--;
				}
			}
		}
		int left=chunk.length-pos;
		// Nothing was cut, or the scan reached zero: the chunk is returned whole and no leftover
		// is stored.
		if (pos==0 || left<=0) 
			return chunk;
		result=new byte[pos];
		System.arraycopy(chunk,0,result,0,result.length);
		if (doLeftOvers){
			byte[] bytes=new byte[left];
			System.arraycopy(chunk,pos,bytes,0,bytes.length);
			leftovers.put(indexString,bytes);
		}
		return result;
	}
	
	private int detectEncoding() throws IOException{
		byte[] buffer=new byte[1000];
		source.read(buffer, 0, 1000);
		return new EncodingDetector().detect(buffer);
	}

	private String appendToFile(File file, String text){
		FileOutputStream stream=null;
		BufferedWriter bw = null;        
		try {
		    stream = new FileOutputStream(file,true);
		    bw = new BufferedWriter(
		            new OutputStreamWriter(stream, "UTF-16LE"));
		    // FF FE is written straight to the stream before the text on every call, so it
		    // precedes each appended chunk.
		    stream.write(new byte[]{-1,-2});
		    bw.write(text);
		 
		    bw.close();       
		    stream.close();
		} catch (Exception e) {
		    e.printStackTrace();
		    throw new RuntimeException(e);
		} finally{
			try{
				if (bw!=null) bw.close();
				if (stream!=null) stream.close();
			}catch(IOException ioEx){ioEx.printStackTrace();}
		}
		return "";
	}		
}
