/*
 * Config implementation whose enable_debug always reports false, whatever the DEBUG constant
 * holds.
 */
package xy4d.java.config;

public class XY4DConfig implements IConfig {

	@Override
	public boolean enable_debug() {
		return false;
	}

}
