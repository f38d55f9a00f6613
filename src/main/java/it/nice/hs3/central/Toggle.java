package it.nice.hs3.central;

/**
 * selected is a boxed Boolean and may be null. Callers must check it before unboxing.
 */
public class Toggle {
  private Boolean selected;
  private Central central;

  public Toggle(Boolean selected, Central central) {
    this.setSelected(selected);
    this.setCentral(central);
  }

  public Boolean getSelected() {
    return selected;
  }

  public void setSelected(Boolean selected) {
    this.selected = selected;
  }

  public Central getCentral() {
    return central;
  }

  public void setCentral(Central central) {
    this.central = central;
  }
}
