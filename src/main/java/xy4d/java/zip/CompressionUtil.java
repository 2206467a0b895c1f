package xy4d.java.zip;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Utility class for compressing data on the fly.
 *
 *
 */
public enum CompressionUtil {
	INSTANCE;

	/**
	 * Caps concurrent background compressions at five. Later streams queue, and their readers
	 * block until a worker frees up. The workers are daemons, so an idle pool does not keep the
	 * JVM alive.
	 */
	public static final int NUM_THREADS = 5;
	private final ExecutorService pool = Executors.newFixedThreadPool(NUM_THREADS, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable task) {
			Thread worker = Executors.defaultThreadFactory().newThread(task);
			worker.setDaemon(true);
			return worker;
		}
	});

	public static CompressionUtil getInstance() {
		return INSTANCE;
		
	}
	/**
	 * Returns suitable compression stream wrapper for given compression type
	 * 
	 * @param sourceStream
	 *            The stream that receives the compressed data.
	 * @param type
	 *            The compression format used.
	 * @return the compressing stream wrapping the given stream
	 */
	public static OutputStream getCompressionWrapper(final OutputStream sourceStream, final CompressionType type)
			throws IOException {
		DeflaterOutputStream stream;
		switch (type) {
			case GZIP:
				stream = new GZIPOutputStream(sourceStream);
				break;
			case ZIP:
				stream = new ZipOutputStream(sourceStream);
				// A zip holds its data in an entry, which must be open before the first write.
				((ZipOutputStream) stream).putNextEntry(new ZipEntry("data"));
				break;
			// Not reached for the current constants. A null type throws NullPointerException at
			// the switch.
			default:
				throw new IllegalArgumentException("Possible values :" + Arrays.toString(CompressionType.values()));
		}
		return stream;
	}

	/**
	 * Returns an InputStream that yields the compressed form of the source data, compressed on the fly
	 * by a background task.
	 * 
	 * @param sourceStream
	 *            The source uncompressed stream
	 * @param type
	 *            The compression format used.
	 * @return the stream of compressed data
	 */
	public static InputStream getCompressedStream(final InputStream sourceStream, final CompressionType type)
			throws IOException {

		if (sourceStream == null) {
			throw new IllegalArgumentException("Source Stream cannot be NULL");
		}
		// The pipe's reader and writer must be on different threads. Once the pipe buffer fills, a
		// writer on the reader's thread would wait forever, so the copy runs on the pool.
		final PipedInputStream resultStream = new PipedInputStream();
		final PipedOutputStream intermediateStream = new PipedOutputStream(resultStream);
		final OutputStream zipperOutStream = getCompressionWrapper(intermediateStream, type);
		Runnable copyTask = new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						// Copies one byte at a time. c is 0 to 255, or -1 at end of source.
						int c = sourceStream.read();
						if (c < 0)
							break;
						zipperOutStream.write(c);
					}
					// Flushing alone does not end the stream. Closing the compressor in the
					// finally block writes the trailer and closes the pipe, which gives the reader
					// end of stream.
					zipperOutStream.flush();
				} 
				catch (IOException e) {
					// Closing the read end makes the consumer's next read throw instead of waiting
					// for data that will not come.
					IOUtils.closeQuietly(resultStream);
					throw new RuntimeException(e);
				}
				finally {
					IOUtils.closeQuietly(sourceStream);
					IOUtils.closeQuietly(zipperOutStream);
					IOUtils.closeQuietly(intermediateStream);
				}
			}
		};
		getInstance().pool.submit(copyTask);
		return resultStream;
	}

	/**
	 * Enum defining types of compression formats.
	 *
	 */
	public enum CompressionType {
		GZIP, ZIP;
	}

	public static void main(String[] args) throws IOException {
		String input = "abcdefghij";
		InputStream sourceStream = new ByteArrayInputStream(input.getBytes());
		InputStream compressedStream = getCompressedStream(sourceStream, CompressionType.GZIP);
		InputStream decompressedStream = new GZIPInputStream(compressedStream);
		String output = IOUtils.readLines(decompressedStream).get(0);
		System.out.println("test passed ? " + (input.equals(output)));
		getInstance().pool.shutdown();
	}
}
