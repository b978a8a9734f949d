package cn.brilelix.goa.model;

/**
 * Common base of the response models.
 */
public class BaseModel {
}
