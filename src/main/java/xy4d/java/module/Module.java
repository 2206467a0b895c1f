/*
 * Abstract base with no members, linking concrete modules to IModule.
 */
package xy4d.java.module;

public abstract class Module implements IModule {

	
	
}
