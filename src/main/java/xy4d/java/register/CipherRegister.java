/*
 * Registry of ICipher objects grouped first by Cipher.Type and then by title. The map is static,
 * so every CipherRegister instance reads and writes the same entries. The size method counts the
 * ciphers, and getCiphers uses that count to allocate an array of exactly the right length.
 */
package xy4d.java.register;

import java.util.Map;

import xy4d.java.cipher.Cipher;
import xy4d.java.cipher.ICipher;

public class CipherRegister {
	
	
	private static Register<Cipher.Type, Register<String, ICipher>> register = new Register<>();
	
	
	/**
	 * Creates the inner map the first time a type is seen. A cipher with a title that already
	 * exists for its type replaces the earlier one. Returns this so calls can be chained.
	 */
	public CipherRegister put(ICipher cipher) {
		if(!register.containsKey(cipher.getType())) {
			register.put(cipher.getType(), new Register<>());
		}
		register.get(cipher.getType()).put(cipher.title(), cipher);
		return this;
	}
	
	public Register<String, ICipher> getRegisterByType(Cipher.Type type) {
		return register.containsKey(type) ? register.get(type) : null;
	}

	/**
	 * Returns the live shared map itself, not a copy.
	 */
	public Register<Cipher.Type, Register<String, ICipher>> getRegister() {
		return register;
	}
	
	/**
	 * A null type collects the ciphers of all types; for example, two ciphers of type A and one of
	 * type B give an array of length 3. An unknown type gives an empty array.
	 */
	public ICipher[] getCiphers(Cipher.Type type) {
		ICipher[] ciphers = new ICipher[size(type)];
		if(type == null) {
			int i=0;
			for(Map.Entry<Cipher.Type, Register<String, ICipher>> entry : getRegister().entrySet()) {
				for(Map.Entry<String, ICipher> cipher : entry.getValue().entrySet()) {
					ciphers[i++] = cipher.getValue();
				}
			}
			return ciphers;
		} else if (getRegisterByType(type) != null) {
			ciphers = getRegisterByType(type).values().toArray(ciphers);
		}
		return ciphers;
	}
	
	public int size(Cipher.Type type) {
		int size = 0;
		if(type != null) {
			size = getRegisterByType(type) != null ? getRegisterByType(type).size() : 0;
		} else {
			for(Map.Entry<Cipher.Type, Register<String, ICipher>> entry : getRegister().entrySet()) {
				size += entry.getValue().size();
			}
		}
		return size;
	}
	
	public ICipher getCipher(Cipher.Type type, String title) {
		return register.containsKey(type) && register.get(type).containsKey(title) ?
				register.get(type).get(title) : null;
	}
}
