/*
 * RSA cipher backed by the Bouncy Castle provider. generate_keys builds an RSA key pair and stores
 * both halves, serialized to bytes, in a KeySet. encrypt and decrypt rebuild the public or private
 * key from a Key's bytes and run javax.crypto.Cipher over a Data's unpacked bytes. The key size
 * comes in through the vector setting, and construction registers the provider that every
 * getInstance call here names as BC.
 */
package xy4d.java.cipher;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import xy4d.java.data.Data;
import xy4d.java.engine.Engine;
import xy4d.java.engine.Engine.Mode;
import xy4d.java.key.Key;
import xy4d.java.key.KeySet;
import xy4d.java.key.KeyType;
import xy4d.java.util.Utils;

public class RSABCCipher extends Cipher {

    private static final long serialVersionUID = 1L;

    public static final String PROVIDER = "BC";
    public static final String ALGORITHM = "RSA";

    public RSABCCipher() {
        super();

        // Security.addProvider returns -1 and adds nothing when a provider of that name is already
        // installed, so creating several instances keeps one registration.
        Security.addProvider(new BouncyCastleProvider());

    }
    public String title() {
      return "RSA BC";
    }
    

    public String description() {
      return "Good for sending small amounts of data such as text or Secret Keys"; 
    }
  
    
    public Type getType() {
    return Cipher.Type.ASYMMETRIC;
    }
    
    
    public int[] keyPhraseSpecs() {
      return  new int[3] ;
    }

    public int[] factorSpecs() {
      return new int[]{1,1,1};
    }

    public int[] vectorSpecs() {
      // Modulus length in bits: default 1024, minimum 1024, maximum 65536. A request of 512
      // becomes 1024, and one of 100000 becomes 65536.
      return new int[]{1024,1024,65536};
    }
    public int[] exponentSpecs() {
      return  new int[3] ;
    }
    public int[] turnSpecs() {
      return new int[]{1,1,1};
    }
    


    public String[] transformations() {
      return new String[0];
    }

    public KeySet generate_keys(String pass, int transformation, int exp, int keySize, int factor, long turns, Mode mode,
                                OnGenerateKeyListener listener) {

      // Every argument is clamped first. The clamped key size goes to the generator, and the
      // clamped factor and turns are stored on both keys.
      final String passPhrase	= conformKeyPhrase(pass);

      final int newFactor	= conformFactor(factor);
      final int newKeySize	= conformVector(keySize);
      final long newTurns			= conformTurns(turns);
      final int newExponent			= conformExponent(exp);
      KeySet key_set	 = null;


      /**********
       * 	Generate (Asymmetric) RSA keys
       */
      KeyPairGenerator key_pair_generator = null;
      KeyPair key_pair = null;

      try {
        try {
          key_pair_generator = KeyPairGenerator.getInstance(ALGORITHM, PROVIDER);
        } catch (final NoSuchProviderException e) {
          e.printStackTrace();
        }

        key_pair_generator.initialize(newKeySize, new SecureRandom());
        key_pair = key_pair_generator.generateKeyPair();
        key_set = new KeySet();

        // The private half is tagged PRIVATE with Engine.Mode.DECRYPT, and the public half PUBLIC
        // with Engine.Mode.ENCRYPT; both carry the caller's transformation index unchanged.
        key_set.put(
          new Key(
            Utils.Obj.toByteArray(key_pair.getPrivate()),
            transformation,
            newFactor,
            newTurns,
            KeyType.PRIVATE,
            this,
            Engine.Mode.DECRYPT
          )
        );
        key_set.put(
          new Key(
            Utils.Obj.toByteArray(key_pair.getPublic()),
            transformation,
            newFactor,
            newTurns,
            KeyType.PUBLIC,
            this,
            Engine.Mode.ENCRYPT
          )
        );

      } catch (final NoSuchAlgorithmException e) {
        // This exception comes from getInstance before the KeySet is created, so key_set stays
        // null and null is returned.
        e.printStackTrace();
      }

      return key_set;

    }
    @Override
    public Data encrypt(Key key, Data data, ICipher.ICallback callback) {

    try {
      // The Key's unpacked bytes are rebuilt into an object and cast to PublicKey; a private key
      // fails the cast and, like any other exception, makes the method return null.
      PublicKey k = (PublicKey) Utils.Obj.fromByteArray(key.unpack());
      javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(ALGORITHM, "BC");
      cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, k);



      data.setPack(
        cipher.doFinal(data.unpack()), data.factor());
      } catch (Exception e) {
    e.printStackTrace();
    return null;
  } return data;}
    @Override
    public Data decrypt(Key key, Data data, ICallback callback) {

    try {
      // Needs the private half; the plaintext goes to data.setPack with the factor unchanged.
      PrivateKey k = (PrivateKey) Utils.Obj.fromByteArray(key.unpack());
      javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(ALGORITHM, "BC");
      cipher.init(javax.crypto.Cipher.DECRYPT_MODE, k);

      data.setPack(
        cipher.doFinal(data.unpack()), data.factor());
      } catch (Exception e) { 
    e.printStackTrace();
    return null;
  } 
    return data;
  }


    @Override
    public String[] modes() {
      return null;
    }


    @Override
    public String[] paddings() {
      return null;
    }
}
