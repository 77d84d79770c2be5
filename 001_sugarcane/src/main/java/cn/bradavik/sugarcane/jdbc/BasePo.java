package cn.bradavik.sugarcane.jdbc;

import javax.persistence.Id;

import lombok.Data;

@Data
public class BasePo {
	@Id
	private Long id;
	private Integer deltag;
}
