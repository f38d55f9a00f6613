package it.nice.hs3.nativeLib;

/**
 * isSupported() always returns true, because the wrapped flag never changes.
 */
public class EnabledCheckImpl implements EnabledCheck {
    
    private AlwaysEnabledFlag flag;
    
    public EnabledCheckImpl() {
        flag = new AlwaysEnabledFlag();
    }
    
    @Override
    public boolean isSupported() {
        return flag.isEnabled();
    }
}
