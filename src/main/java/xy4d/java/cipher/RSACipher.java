/*
 * RSA cipher that generates keys with whichever installed provider offers RSA, but encrypts and
 * decrypts with raw RSA/ECB/NoPadding through the provider named BC. generate_keys clamps its
 * settings, creates a key pair of 1024 to 2048 bits and returns the serialized private and public
 * keys in a KeySet. encrypt and decrypt deserialize the matching half and hand the result to the
 * Data. This class registers no provider itself; RSABCCipher's constructor is one that does.
 */
package xy4d.java.cipher;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;

import xy4d.java.data.Data;
import xy4d.java.engine.Engine;
import xy4d.java.engine.Engine.Mode;
import xy4d.java.key.Key;
import xy4d.java.key.KeySet;
import xy4d.java.key.KeyType;
import xy4d.java.util.Utils;

public class
RSACipher
  extends Cipher {
  public static final String TRANSFORMATION  = "RSA/ECB/NoPadding";
  public static final String PROVIDER = "BC";
  public static final String ALGORITHM = "RSA";


  private static final long serialVersionUID = 1L;
  /**
   * The transformation string doubles as the title, so compareTo orders this cipher by it.
   */
  public String title() {
    return TRANSFORMATION;
  }


  public String description() {
    return "";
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
    return new int[]{1024,1024,2048};
  }
  public int[] exponentSpecs() {
    // The default is 8, but with minimum and maximum both 0 every exponent clamps to 0: 8 passes
    // the minimum check, then exceeds the maximum 0.
    return  new int[]{8,0,0} ;
  }
  public int[] turnSpecs() {
    return new int[]{1,1,1};
  }



  public String[] transformations() {
    return null;
  }



  @Override
   public KeySet generate_keys(String pass, int transformation, int exp, int keySize, int factor, long turns, Mode mode,
      OnGenerateKeyListener listener) {

    final String passPhrase	= conformKeyPhrase(pass);
    // Fixed at 1, the same value conformFactor would give under factorSpecs {1,1,1}.
    final int newFactor	= 1;

    final int newKeySize	= conformVector(keySize);
    final long newTurns			= conformTurns(turns);
    final int newExponent			= conformExponent(exp);
    KeySet key_set	 = null;

    /***********
     * Generate keys in RSA format
     */
    //TODO this isnt using exp or passPhrase!
    KeyPairGenerator key_pair_generator = null;
    KeyPair key_pair = null;

    try {
      // No provider is named, so the highest-priority installed provider offering RSA supplies the
      // generator.
      key_pair_generator = KeyPairGenerator.getInstance(ALGORITHM);
      key_pair_generator.initialize(newKeySize);
      key_pair = key_pair_generator.generateKeyPair();
      key_set = new KeySet();

      key_set.put(
        new Key(
          Utils.Obj.toByteArray(key_pair.getPrivate())
          ,transformation
          ,newFactor
          ,newTurns
          ,KeyType.PRIVATE
          , this
          , Engine.Mode.DECRYPT
        ));
      key_set.put(
        new Key(
          Utils.Obj.toByteArray(key_pair.getPublic())
          ,transformation
          ,newFactor
          ,newTurns
          ,KeyType.PUBLIC
          , this
          , Engine.Mode.ENCRYPT
        ));

    } catch (final NoSuchAlgorithmException e) {
      // The failure happens at getInstance, before any KeySet exists, so null is returned.
      e.printStackTrace();
    }
    return key_set;

  }

@Override
  public Data encrypt(Key key, Data data, ICipher.ICallback callback) {

  try {
      //Create a new RSA cipher providing the transformation, padding and provider
  javax.crypto.Cipher rsa_cipher = javax.crypto.Cipher.getInstance(TRANSFORMATION, PROVIDER);
// Initialize the cipher with public key
  rsa_cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, (PublicKey) Utils.Obj.fromByteArray(key.unpack()));
  data.setPack(
    rsa_cipher.doFinal(data.unpack()), data.factor());

      } catch (Exception e) {
    // Failures such as a missing BC provider or a key that is not a PublicKey end here and give
    // null.
    e.printStackTrace();
    return null;
  } 
  return data;
    }
@Override
  public Data decrypt(Key key, Data data, ICallback callback) {

  try {
    javax.crypto.Cipher rsa_cipher = javax.crypto.Cipher.getInstance(TRANSFORMATION, PROVIDER);

    // Only a PrivateKey works here; the public half from the KeySet would fail the cast.
    rsa_cipher.init(javax.crypto.Cipher.DECRYPT_MODE, (PrivateKey) Utils.Obj.fromByteArray(key.unpack()));

    data.setPack(
      rsa_cipher.doFinal(data.unpack()), data.factor());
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
