/*
 * Shared stateless callback for BlechangeFragment whose setBoolFlag ignores the flag it receives.
 */
package app.listeners.fragment;

import dialogFragment.BlechangeFragment;

public final class EmptyBoolFlagListener implements BlechangeFragment.onclick
{
	/**
	 * Holds no fields, so one instance can serve every caller.
	 */
	public static final EmptyBoolFlagListener instance = new EmptyBoolFlagListener();
	
	
	@Override
	public final void setBoolFlag(boolean flag)
	{
	}
}
