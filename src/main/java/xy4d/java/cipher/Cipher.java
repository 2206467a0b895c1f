/*
 * Base for ciphers that describe each tunable setting as an int array and clamp requested values
 * into range. Subclasses supply the spec arrays through ICipher. The conform helpers read index 1
 * as the minimum and index 2 as the maximum, and generate_keys implementations pass their raw
 * arguments through them. An optional Provider is kept from construction, and ciphers sort by
 * title.
 */
package xy4d.java.cipher;

import java.io.Serializable;
import java.security.Provider;
import java.security.Security;

import xy4d.java.key.KeyType;

public abstract class Cipher implements ICipher, Serializable, Comparable<Cipher> {

  protected Cipher() {}
  private static final long serialVersionUID = 1L;

  /**
   * A null provider is skipped, and getProvider then returns null.
   */
  protected Cipher(Provider provider){
    if (provider != null) {
      setProvider(provider);
    }
  }

  // Looks the provider up by its registered name
  protected Cipher(String providerName) {
    // Security.getProvider yields null for a name that is not registered, and the delegate
    // constructor ignores null.
    this(Security.getProvider(providerName));
  }
  
  // Returns 0 when both ciphers are equal, otherwise the order of their titles
  @Override
  public int compareTo(Cipher c) {
   // Without an equals override this is identity, so two distinct instances that share a title
   // still yield 0 through String.compareTo.
   return equals(c) ? 0 : title().compareTo(c.title());

  }
  
  protected final String conformKeyPhrase(String keyPhrase) {
    // Length is counted in bytes of the platform default charset, while the cut keeps that many
    // chars; a negative max leaves the phrase as it is.
    if (keyPhraseSpecs()[2] > -1 && keyPhrase.getBytes().length > keyPhraseSpecs()[2]) {
      keyPhrase = keyPhrase.substring(0, keyPhraseSpecs()[2]);
    }
    return keyPhrase;
    
  }

 protected final int conformFactor(final int factor) {
    int newFactor = factor;
    if (factorSpecs()[2] > -1) {
      // The raw factor is tested against the minimum, then the possibly raised value against the
      // maximum, so with specs {1,1,1} an input of 5 becomes 1.
      if (factor < factorSpecs()[1]) {
        newFactor = factorSpecs()[1];
      }
      if (newFactor > factorSpecs()[2]) {
        newFactor = factorSpecs()[2];
      }
    }
    return newFactor;
  }
  
  protected final int conformVector(final int vector) {
    int newVector = vector;
    // With specs {1024,1024,2048}, 512 rises to 1024, 4096 drops to 2048 and 1536 is kept.
    if (vectorSpecs()[2] > -1) {
      if (vector < vectorSpecs()[1]) {
        newVector = vectorSpecs()[1];
      }
      if (newVector > vectorSpecs()[2]) {
        newVector = vectorSpecs()[2];
      }
    }
    return newVector;
  } 
  
  protected final long conformTurns(final long turns) {
    long newTurns = turns;
    if (turnSpecs()[2] > -1) {
      if (turns < turnSpecs()[1])
        newTurns = turnSpecs()[1];
      if (newTurns > turnSpecs()[2])
        newTurns = turnSpecs()[2];
    }
    return newTurns;
  } 
  
  protected final int conformExponent(final int exponent) {
    int newExponent = exponent;
    if (exponentSpecs()[2] > -1) {
      if (exponent < exponentSpecs()[1]) {
        newExponent = exponentSpecs()[1];
      }
      if (newExponent > exponentSpecs()[2]) {
        newExponent = exponentSpecs()[2];
      }
    }
    return newExponent;
  }

  public final int getInitVectorDefault() {
    return vectorSpecs()[0];
  } 
  
  public final int getInitVectorMin() {
    return vectorSpecs()[1];
  } 
  
  public final int getInitVectorMax() {
    return vectorSpecs()[2];
  } 
  
  public final int getInitVectorIncrement() {
    return vectorSpecs()[3];
  }

  /**
   * Spec arrays hold default, minimum, maximum and increment at indexes 0 to 3; these readers do
   * no length check.
   */
  public static final int specDefault(int[] spec) {
    return spec[0];
  } 
  
  public static final int specMin(int[] spec) {
    return spec[1];
  } 
  
  public static final int specMax(int[] spec) {
    return spec[2];
  } 
  
  public static final int specIncrement(int[] spec) {
    return spec[3];
  }

  public final Provider getProvider() {
    return provider;
  }
  
  private final void setProvider(Provider p) {
    provider = p;
  }
  private  Provider		provider			= null;

/*
* Inner enumeration of Cipher Types
* 
*/		
public enum Type {
		SYMMETRIC("Symmetric", new KeyType[] {KeyType.SECRET}), 
		ASYMMETRIC("Asymmetric", new KeyType[] {KeyType.PUBLIC, KeyType.PRIVATE}); 

		/*
		 * Field of private variables in type enum
		 */
		private KeyType[] keyTypes;
		private String formalName;

		Type(String formalName,  KeyType[] keyTypes ) {			
			/*
			 * initialize the private types inside each type instance
			 */
			this.keyTypes = keyTypes;
			this.formalName = formalName;	
		}
		
    public int total_keys(){
        return keyTypes().length;
      }

		/*
		 * Get the array key types
		 */
		public KeyType[] keyTypes() {
			// Returns the enum's own array, so a caller writing into it changes it for every later
			// caller.
			return(keyTypes);
		}			
		public String formalName()
			{
				return(formalName);
			}	
		}

}
