/*
 * Empty marker interface that every module type implements.
 */
package xy4d.java.module;

public interface IModule {
	
}
