/*
 * Answers the name x-gsm-03.38-2000, in any case, with one lazily built charset that hands
 * encoding, decoding and containment to ICU4J's x-gsm-03.38-2009.
 */
package stubs;

import com.ibm.icu.charset.CharsetProviderICU;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.spi.CharsetProvider;
import java.util.Collections;
import java.util.Iterator;

/**
 * Stand-in for the charset x-gsm-03.38-2000 that the old Android platform served and the JVM
 * lacks: it answers that name with ICU4J's GSM 03.38 charset, which ICU serves as
 * x-gsm-03.38-2009.
 */
public class Gsm0338CharsetProvider extends CharsetProvider {
    public static final String NAME = "x-gsm-03.38-2000";

    private static Charset charset;

    private static synchronized Charset charset() {
        if (charset == null) {
            charset = new Gsm0338(new CharsetProviderICU().charsetForName("x-gsm-03.38-2009"));
        }
        return charset;
    }

    @Override
    public Iterator<Charset> charsets() {
        return Collections.singleton(charset()).iterator();
    }

    @Override
    public Charset charsetForName(String name) {
        return NAME.equalsIgnoreCase(name) ? charset() : null;
    }

    private static final class Gsm0338 extends Charset {
        private final Charset icu;

        Gsm0338(Charset icu) {
            super(NAME, null);
            this.icu = icu;
        }

        @Override
        public boolean contains(Charset cs) {
            return cs == this || icu.contains(cs);
        }

        @Override
        public CharsetDecoder newDecoder() {
            return icu.newDecoder();
        }

        @Override
        public CharsetEncoder newEncoder() {
            return icu.newEncoder();
        }
    }
}
