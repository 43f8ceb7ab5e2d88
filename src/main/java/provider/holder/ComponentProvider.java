package provider.holder;

import container.Container;
import context.ContextHolder;

public interface ComponentProvider {
  Container getComponent();

  abstract class ProviderAccess {
    /**
     * Default implementation that resolves the container from the shared context.
     */
    public static Container getComponent(ComponentProvider $this) {
      return ContextHolder.INSTANCE.current().get();
    }
  }
}
