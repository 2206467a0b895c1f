/*
 * Holds a byte payload as an array of chunks, with factor recording the chunk size, and offers
 * packing, unpacking, length, search and ordering over the chunks. Chunks come from
 * Utils.ByteUtils.splitChunks and are joined again by merge_chunks2. compareTo returns 0 for the
 * same object, for deep-equal chunks or for identical unpacked bytes. Otherwise it orders by total
 * length and then by Utils.BI.byteArrayToVirtualIndex of the unpacked bytes.
 */
package xy4d.java.data;

import java.math.BigInteger;
import java.util.Arrays;

import xy4d.java.util.Utils;

public class Data implements IData {
	
	private static final long serialVersionUID = 1L;
	
	public static final String TAG = "DATA_PACK";
	
	private boolean isValid = true;
	
	private byte[][] datasets;
	
	/**
	 * With the no-argument constructor, datasets stays null and factor stays 1, so length, size,
	 * exists and unpack need a setPack call first.
	 */
	private int factor = 1;
	
	public Data(){
		
	}
	
	public Data(byte[] data, int factor){
		
		setPack(data, factor);
		
	}
	
	public Data(byte[][] data, int factor){
		setPack(data,factor);
	}
		
	public void setPack(byte[] data, int factor){
		
		datasets = Utils.ByteUtils.splitChunks(data, factor);
		setFactor(factor);
	}
	
	public void setPack(byte[][] pack, int factor){
		
		// The factor must be set before verify, which checks each chunk length against factor().
		setFactor(factor);
		if(verify(pack) == true){
			// The caller's array itself is stored, so later changes to it show through.
			datasets = pack;
		}else{
			
			// When any chunk length differs from factor, a new outer array receives the caller's
			// chunk references, and the inner arrays allocated here are replaced. For example,
			// factor 4 with chunks of 4 and 2 bytes keeps those two chunks at their own lengths.
			datasets = new byte[pack.length][factor];
			
			for(int i=0;i<pack.length;i++){
				datasets[i] = pack[i];
			}
		}
		
	}
	
	/**
	 * Returns the internal chunk array itself, not a copy.
	 */
	public byte[][] getPack(){
		return datasets;
	}
	
	public byte[] getData(int index){
		return datasets[index];
	}
	
	public void setData(int index, byte[] data){
		datasets[index] = data;
	}
	
	private void setFactor(int factor){
		this.factor = factor;
	}
	
	public int factor(){
		return this.factor;
	}
	
	public static final byte[] unpack(Data dPack){
		return Utils.ByteUtils.merge_chunks2(dPack.getPack());
	}
	
	@Override
	public byte[] unpack(){
		return Utils.ByteUtils.merge_chunks2(this.getPack());
	}
	
	public static final Data pack(byte[] data, int factor){
		return new Data(data,factor);
	}
	
	public static final Data pack(byte[][] data, int factor){
		return new Data(data,factor);
	}
	

	
	/**
	 * Sums chunk lengths; chunks of 4, 4 and 2 bytes give 10.
	 */
	public long length(){
		
		long x = 0;
		
		for(byte[] d : datasets){
			x += d.length;
		}
		
		return x;
	}
	
	public int size(){
		return datasets.length;
	}
	
	public static BigInteger length(Data dPack){
		
		BigInteger x = BigInteger.valueOf(0);
		
		for(byte[] d : dPack.datasets){
			x = x.add(BigInteger.valueOf(d.length));
		}
		
		return x;
	}
	
	/**
	 * Returns the index of the first chunk with equal contents, or -1 when none matches.
	 */
	public int exists(byte[] needle){
		
		for(int i=0;i<datasets.length;i++){
			if(Arrays.equals(datasets[i], needle)){
				return i;
			}
		}
		
		return -1;
	}
	
	private boolean verify(byte[][] pack){
		
		for(int i=0;i<pack.length;i++){
			if(pack[i].length != factor()){
				return false;
			}
		}
		
		return true;
		
	}
	
	/**
	 * Compares as signed two's-complement values, so {0,5} matches {5} and {-1,-1} matches {-1};
	 * an empty array throws NumberFormatException.
	 */
	public static int existsBigInteger(byte[] needle, byte[][] haystack){

		for(int i=0;i<haystack.length;i++){
			if(new BigInteger(haystack[i]).equals(new BigInteger(needle))){
				return i;
			}
		}
		
		return -1;
		
	}
	
	/**
	 * Slots 0 and 2 count haystack entries below and above the needle by byteArrayToVirtualIndex,
	 * while slot 1 counts signed BigInteger equality, so the three need not sum to the haystack
	 * length.
	 */
	public static int[] stats(byte[] needle, byte[][] haystack){
		
		int[] markers = new int[3];
		
		for(int i=0;i<haystack.length;i++){
			
			if(Utils.BI.byteArrayToVirtualIndex(haystack[i]).compareTo(Utils.BI.byteArrayToVirtualIndex(needle)) < 0){
				markers[0]++;
			}
			
			if(new BigInteger(haystack[i]).equals(new BigInteger(needle))){
				markers[1]++;
			}
			
			if(Utils.BI.byteArrayToVirtualIndex(haystack[i]).compareTo(Utils.BI.byteArrayToVirtualIndex(needle)) > 0){
				markers[2]++;
			}
			
		}
		
		
		return markers;
	}
	
	/**
	 * Re-chunks by unpacking into one array and splitting that again by newSize.
	 */
	public static Data convert(Data dPack, int newSize){
		return new Data(dPack.unpack(),newSize);
	}

	@Override
	public int compareTo(IData other) {
		
		if(other.equals(this)){
			return 0;
		}
		
		// Chunk-by-chunk comparison, so the same bytes split differently fall through to the
		// unpacked check below.
		if(Arrays.deepEquals(other.getPack(), this.getPack())){
			return 0;
		}
		
		if(Arrays.equals(other.unpack(), unpack())){
			return 0;
		}
		
		// Shorter data first; data of one length by its unsigned value.
		int order = Long.compare(length(), other.length());
		return order != 0 ? order : Utils.BI.byteArrayToVirtualIndex(unpack()).compareTo(Utils.BI.byteArrayToVirtualIndex(other.unpack()));
	}

	@Override
	public boolean isValid() {
		return this.isValid;
	}
	
	private void setValid(boolean isValid){
		this.isValid = isValid;
	}

	@Override
	public byte[] toObject(String jsonData) {
		return null;
	}

	@Override
	public IData fromObject(String jsonData) {
		return null;
	}

	@Override
	public byte[] toFile(String path) {
		return null;
	}

	@Override
	public IData fromFile(String path) {
		return null;
	}


	
}
